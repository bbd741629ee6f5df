/*
 * Plots the first coordinate of the shape-path point at a phase, converted from the inherited
 * fromUnits to the current units and labelled with their uName.
 */
package midalix.graphs.plots.field;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

public class XPlot extends FieldCoordinatePlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return getUnits().uName();
	}
	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		
		Point3d pos = path.getPoint(phase);
		pos = CoordinateSystemUnits.convert(pos, fromUnits, getUnits());
		
		return pos.x;
	}
}
