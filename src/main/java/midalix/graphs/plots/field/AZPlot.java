package midalix.graphs.plots.field;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

import midalix.graphs.plots.FieldPlot;

public class AZPlot extends FieldPlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "Az";
	}

	/**
	 * The z component of the field interpolated at the path point of this phase.
	 */
	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		return getVector(grid, path, phase).z;
	}
}
