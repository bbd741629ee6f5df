// Working replacement of the framework class iras.chart.data.PointFunctionData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.data;

import iras.chart.Chart;
import iras.mathparser.functions.PointFunction;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A data set drawn from a function given by points (linear between them).
 */
public class PointFunctionData extends ChartData {
	private static final long serialVersionUID = 1L;

	private PointFunction function;

	public PointFunctionData() {
		this(new PointFunction());
	}

	public PointFunctionData(PointFunction function) {
		this.function = function;
	}

	public PointFunction getFunction() {
		return function;
	}

	public void setFunction(PointFunction function) {
		this.function = function;
	}

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle area) {
		FunctionData.paint(g, chart, area, function, getParameters());
	}
}
