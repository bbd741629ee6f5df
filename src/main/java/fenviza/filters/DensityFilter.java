/*
 * Range filter on density: a volume point is judged by its getN value and a grid cell by its
 * density, both tested against the limits Filter holds.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class DensityFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public DensityFilter newInstance()
    {
        return new DensityFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getN();
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getDensity();
    }

    @Override
    protected String getTypeName()
    {
        return "Density";
    }
}
