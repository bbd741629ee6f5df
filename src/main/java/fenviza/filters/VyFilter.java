/*
 * Range filter on the y component of velocity from a volume point or grid cell; negative values
 * pass only when min is below zero.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class VyFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public VyFilter newInstance()
    {
        return new VyFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getVelocity().y;
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getVelocity().y;
    }

    @Override
    protected String getTypeName()
    {
        return "Vy";
    }
}
