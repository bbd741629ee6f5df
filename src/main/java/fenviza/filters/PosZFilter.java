/*
 * Range filter on the z coordinate: a volume point's z goes through ShapeUnits.metersToWorld
 * before the range test, while a grid cell's position z is used as it is.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;

public class PosZFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public PosZFilter newInstance()
    {
        return new PosZFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return ShapeUnits.metersToWorld(p.getZ());
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getPosition().z;
    }

    @Override
    protected String getTypeName()
    {
        return "Pos Z";
    }
}
