/*
 * Plots each hydro cell's temperature, read straight from the cell, under the axis name
 * Temperature (K).
 */
package midalix.graphs.plots.hydro;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class TemperaturePlot extends HydroPlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "Temperature (K)";
	}

	@Override
	public double getValue(HydroCell cell) {
		return cell.getTemperature();
	}
}
