/*
 * Range filter on temperature, read straight from the volume point or the grid cell and tested
 * against the inclusive min and max held by Filter.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class TemperatureFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public TemperatureFilter newInstance()
    {
        return new TemperatureFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getTemperature();
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getTemperature();
    }

    @Override
    protected String getTypeName()
    {
        return "Temperature";
    }
}
