/*
 * Range filter on the z component of velocity from a volume point or grid cell; negative values
 * pass only when min is below zero.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class VzFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public VzFilter newInstance()
    {
        return new VzFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getVelocity().z;
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getVelocity().z;
    }

    @Override
    protected String getTypeName()
    {
        return "Vz";
    }
}
