/*
 * Range filter on speed, taken as the length of the velocity vector of a volume point or grid
 * cell, so the direction of motion plays no part.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class SpeedFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public SpeedFilter newInstance()
    {
        return new SpeedFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getVelocity().length();
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getVelocity().length();
    }

    @Override
    protected String getTypeName()
    {
        return "Speed";
    }
}
