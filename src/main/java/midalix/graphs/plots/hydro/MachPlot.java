package midalix.graphs.plots.hydro;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

/**
 * Speed of the cell over its sound speed sqrt(gamma P / rho), for an ideal monatomic gas.
 */
public class MachPlot extends HydroPlot {
	private static final long serialVersionUID = 1L;

	private static final double GAMMA = 5.0/3.0;

	@Override
	public String getName() {
		return "Mach Number";
	}

	@Override
	public double getValue(HydroCell cell) {
		double cs = Math.sqrt(GAMMA*cell.getPressure()/cell.getDensity());
		return cell.getVelocity().length()/cs;
	}
}
