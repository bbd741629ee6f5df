package midalix.graphs.plots.scatter;

import java.io.Serializable;

/**
 * Magnitude of the summed intensity within the slit: -2.5 log10 of the Energy plot's value, with
 * the same filter settings and panel.
 */
public class MagnitudePlot extends IntensityPlot implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "Magnitude";
	}

	@Override
	public String axisName() {
		return "Magnitude";
	}

	@Override
	public double getValue() throws Exception {
		return -2.5*Math.log10(super.getValue());
	}
}
