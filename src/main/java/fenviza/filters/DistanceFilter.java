/*
 * Range filter on distance from the origin: the position of a volume point or grid cell is
 * measured against a new Point3d, which starts at (0,0,0).
 */
package fenviza.filters;

import javax.vecmath.Point3d;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public class DistanceFilter extends Filter
{
    private static final long serialVersionUID = 1L;

    @Override
    public DistanceFilter newInstance()
    {
        return new DistanceFilter();
    }

    @Override
    protected double getValue(VolumePoint p)
    {
        return p.getPosition().distance(new Point3d());
    }

    @Override
    protected double getValue(HydroCell cell)
    {
        return cell.getPosition().distance(new Point3d());
    }

    @Override
    protected String getTypeName()
    {
        return "Distance";
    }
}
