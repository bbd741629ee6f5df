/*
 * Reports a hydro cell's density as the value the hydro view shows, and 0 where no cell exists.
 */
package zenlato.render;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

/**
 * Shows the cells' density.
 */
public class DensityOutput extends RenderOutput {

	private static final long serialVersionUID = 1L;

	@Override
	public double get(HydroGrid grid, HydroCell cell) {
		return (cell == null) ? 0 : cell.getDensity();
	}

	@Override
	public String getName() {
		return "Density";
	}
}
