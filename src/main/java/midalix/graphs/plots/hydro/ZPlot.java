/*
 * Plots the third coordinate of a hydro cell's grid position, converted from the inherited
 * fromUnits to the current units.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class ZPlot extends CoordinatePlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return getUnits().wName();
	}
	@Override
	public double getValue(HydroCell cell) {
		
		HydroGrid grid = HydroOutput.instance().getGrid();
		Point3i index = cell.getIndex();
		Point3d pos = grid.getPosition(index.x, index.y, index.z);
		pos = CoordinateSystemUnits.convert(pos, fromUnits, getUnits());
		//angular coordinate type is shown in degrees
		if (getUnits().getType() == 1) {
			// Only unit type 1 turns this coordinate from radians to degrees; type 2 leaves it as
			// converted.
			pos.z = Math.toDegrees(pos.z);
		}
		return pos.z;
	}
}
