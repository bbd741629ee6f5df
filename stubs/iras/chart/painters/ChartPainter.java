// Working replacement of the framework's chart painter base (the framework is not available here):
// the type ChartContainer.addPainter takes, written from its callers.
package iras.chart.painters;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Draws over a chart after its data and axes.
 */
public abstract class ChartPainter implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * @param bounds the bounds of the component the chart is drawn in
	 */
	public abstract void paint(Graphics2D g, Chart chart, Rectangle bounds);

	/**
	 * @return the plot area (inside the margins) of the bounds
	 */
	public Rectangle getAreaBounds(Chart chart, Rectangle bounds) {
		return ConversionCalculator.getAreaBounds(chart, bounds);
	}

	public void dispose() {
	}
}
