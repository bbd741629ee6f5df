/*
 * Plots the length of the field vector interpolated from the grid at the point a shape path
 * reaches at the given phase.
 */
package midalix.graphs.plots.field;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.LinearInterpolator;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.ShapeUnits;
import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;
import dorroria.interpolators.FieldInterpolator;

import midalix.graphs.plots.FieldPlot;

public class APlot extends FieldPlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "|A|";
	}
	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		
		Point3d pos = path.getPoint(phase);
		
		// Path points are in world units, so they are converted to meters before the grid lookup.
		pos = ShapeUnits.worldToMeters(pos.x, pos.y, pos.z);
		
		Interpolator interpolator = new LinearInterpolator();
		
		Vector3d v = FieldInterpolator.interpolate(grid, pos, interpolator);
		
		return v.length();
	}
}
