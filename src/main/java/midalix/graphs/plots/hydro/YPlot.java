/*
 * Plots the second coordinate of a hydro cell's grid position, converted from the inherited
 * fromUnits to the current units.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class YPlot extends CoordinatePlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return getUnits().vName();
	}
	@Override
	public double getValue(HydroCell cell) {
		
		HydroGrid grid = HydroOutput.instance().getGrid();
		Point3i index = cell.getIndex();
		Point3d pos = grid.getPosition(index.x, index.y, index.z);
		
		pos = CoordinateSystemUnits.convert(pos, fromUnits, getUnits());
		//angular coordinate types are shown in degrees
		if (getUnits().getType() == 1 || getUnits().getType() == 2) {
			// For unit types 1 and 2 the converted value is turned from radians to degrees, so
			// 1.5708 becomes about 90.
			pos.y = Math.toDegrees(pos.y);
		}
		return pos.y;
	}
}
