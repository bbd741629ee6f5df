/*
 * Range filter on the x coordinate: a volume point's x goes through ShapeUnits.metersToWorld
 * before the range test, while a grid cell's position x is used as it is.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;

public class PosXFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public PosXFilter newInstance()
    {
        return new PosXFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return ShapeUnits.metersToWorld(p.getX());
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getPosition().x;
    }

    @Override
    protected String getTypeName()
    {
        return "Pos X";
    }
}
