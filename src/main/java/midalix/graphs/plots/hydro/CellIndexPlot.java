package midalix.graphs.plots.hydro;

import javax.vecmath.Point3i;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

/**
 * Running index of the cell in the output grid, x fastest: x + n*(y + n*z) for a grid of n
 * cells a side.
 */
public class CellIndexPlot extends HydroPlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "Cell Index";
	}

	@Override
	public double getValue(HydroCell cell) {
		int n = HydroOutput.instance().getGrid().getSize();
		Point3i index = cell.getIndex();
		return index.x + (double) n*(index.y + (double) n*index.z);
	}
}
