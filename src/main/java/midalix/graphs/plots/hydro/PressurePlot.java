/*
 * Plots each hydro cell's pressure, read straight from the cell, under the name Pressure.
 */
package midalix.graphs.plots.hydro;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class PressurePlot extends HydroPlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "Pressure";
	}

	@Override
	public double getValue(HydroCell cell) {
		return cell.getPressure();
	}
}
