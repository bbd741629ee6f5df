/*
 * Range filter on the y coordinate: a volume point's y goes through ShapeUnits.metersToWorld
 * before the range test, while a grid cell's position y is used as it is.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;

public class PosYFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public PosYFilter newInstance()
    {
        return new PosYFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return ShapeUnits.metersToWorld(p.getY());
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getPosition().y;
    }

    @Override
    protected String getTypeName()
    {
        return "Pos Y";
    }
}
