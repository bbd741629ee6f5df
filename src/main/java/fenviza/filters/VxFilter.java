/*
 * Range filter on the x component of velocity from a volume point or grid cell; negative values
 * pass only when min is below zero.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class VxFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public VxFilter newInstance()
    {
        return new VxFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getVelocity().x;
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getVelocity().x;
    }

    @Override
    protected String getTypeName()
    {
        return "Vx";
    }
}
