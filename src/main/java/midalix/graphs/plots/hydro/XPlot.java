/*
 * Plots the first coordinate of a hydro cell's position, found in the shared HydroOutput grid from
 * the cell's index and converted from the inherited fromUnits to the current units.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class XPlot extends CoordinatePlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return getUnits().uName();
	}
	@Override
	public double getValue(HydroCell cell) {
		
		HydroGrid grid = HydroOutput.instance().getGrid();
		Point3i index = cell.getIndex();
		Point3d pos = grid.getPosition(index.x, index.y, index.z);
		
		pos = CoordinateSystemUnits.convert(pos, fromUnits, getUnits());
		
		return pos.x;
	}
}
