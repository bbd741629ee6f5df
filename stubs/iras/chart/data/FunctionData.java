// Part of the working replacement of the framework's function data sets (the framework is not available here).
package iras.chart.data;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.mathparser.functions.Function;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Draws y = f(x) over the chart's x range, one sample per pixel column.
 */
final class FunctionData {

	private FunctionData() {
	}

	static void paint(Graphics2D g, Chart chart, Rectangle area, Function f, ChartDataParameters p) {
		if (f == null)
			return;
		double x0 = chart.getParameters().getMin().getX(), x1 = chart.getParameters().getMax().getX();
		int n = Math.max(2, area.width);
		Path2D.Double path = new Path2D.Double();
		boolean start = true;
		for (int i = 0; i <= n; i++) {
			double x = x0 + (x1 - x0) * i / n;
			double y = f.getY(x);
			if (Double.isNaN(y) || Double.isInfinite(y)) {
				start = true;
				continue;
			}
			Point2D px = ConversionCalculator.valueToPixel2D(x, y, chart, area);
			if (start)
				path.moveTo(px.getX(), px.getY());
			else
				path.lineTo(px.getX(), px.getY());
			start = false;
		}
		g.setColor(p.getColor());
		g.draw(path);
	}
}
