/*
 * Plots the third component of a hydro cell's velocity, converted from the inherited fromUnits to
 * the current units.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class VzPlot extends CoordinatePlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "v" + getUnits().wName();
	}
	@Override
	public double getValue(HydroCell cell) {
		
		HydroGrid grid = HydroOutput.instance().getGrid();
		Point3i index = cell.getIndex();
		// The cell's position is looked up in the shared grid by its index and passed to the
		// conversion along with the velocity.
		Point3d pos = grid.getPosition(index.x, index.y, index.z);
		
		Vector3d vel = new Vector3d(cell.getVelocity());
		vel = CoordinateSystemUnits.convert(vel, pos, fromUnits, getUnits());
		
		return vel.z;
	}
}
