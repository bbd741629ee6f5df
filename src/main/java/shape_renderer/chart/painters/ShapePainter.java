/*
 * Adapts the generic chart painter to render charts: the generic paint call is forwarded to the
 * typed overload only when the chart is a ShapeChart, so subclasses implement that overload and
 * any other chart is left undrawn.
 */
package shape_renderer.chart.painters;

import iras.chart.Chart;
import iras.chart.painters.ChartPainter;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import shape_renderer.chart.ShapeChart;

/**
 * Draws over a render chart.
 */
public abstract class ShapePainter extends ChartPainter {

	private static final long serialVersionUID = 1L;

	public abstract void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds);

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle bounds) {
		if (chart instanceof ShapeChart) paint(g, (ShapeChart) chart, bounds);
	}

	protected Rectangle getAreaBounds(ShapeChart chart, Rectangle parentBounds) {
		return super.getAreaBounds(chart, parentBounds);
	}
}
