// Working replacement of the framework class iras.chart.data.AnalyticFunctionData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.data;

import iras.chart.Chart;
import iras.mathparser.functions.AnalyticFunction;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A data set drawn from an analytic function over the chart's x range.
 */
public class AnalyticFunctionData extends ChartData {
	private static final long serialVersionUID = 1L;

	private AnalyticFunction function;

	public AnalyticFunctionData() {
		this(new AnalyticFunction("x"));
	}

	public AnalyticFunctionData(AnalyticFunction function) {
		this.function = function;
	}

	public AnalyticFunction getFunction() {
		return function;
	}

	public void setFunction(AnalyticFunction function) {
		this.function = function;
	}

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle area) {
		FunctionData.paint(g, chart, area, function, getParameters());
	}
}
