/*
 * Plots a hydro cell's speed as the velocity magnitude divided by 1000 to match the km/s label, so
 * 25000 gives 25.
 */
package midalix.graphs.plots.hydro;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class SpeedPlot extends HydroPlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		
		return "Speed (km/s)";
	}

	@Override
	public double getValue(HydroCell cell) {
		
		return cell.getVelocity().length()/1000.0;
	}
}
