// Working replacement of the framework class iras.chart.data.ChartPoint (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.data;

import java.awt.geom.Point2D;

/**
 * One point of a PointData with its own parameters.
 */
public class ChartPoint extends Point2D.Double {
	private static final long serialVersionUID = 1L;

	private ChartPointParameters parameters = new ChartPointParameters();

	public ChartPoint(double x, double y) {
		super(x, y);
	}

	public ChartPoint(ChartPoint p) {
		super(p.x, p.y);
		parameters.copy(p.parameters);
	}

	public ChartPointParameters getParameters() {
		return parameters;
	}
}
