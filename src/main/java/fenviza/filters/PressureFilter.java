/*
 * Range filter on pressure, read from the volume point or the grid cell and tested against the
 * inclusive limits kept by Filter.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class PressureFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public PressureFilter newInstance()
    {
        return new PressureFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getPressure();
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getPressure();
    }

    @Override
    protected String getTypeName()
    {
        return "Pressure";
    }
}
