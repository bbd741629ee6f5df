package midalix.graphs.plots.field;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

import midalix.graphs.plots.FieldPlot;

/**
 * The phase along the path itself, the natural x axis of the other field plots.
 */
public class PhasePlot extends FieldPlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "Phase";
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		return phase;
	}
}
