// Working replacement of the framework class iras.chart.shapes.LineShape (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.shapes;

import iras.chart.data.ChartPoint;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws a vertical line up from the point, as long in pixels as the point's size.
 */
public class LineShape extends PointShape {
	private static final long serialVersionUID = 1L;

	@Override
	public void paint(Graphics2D g, int x, int y, ChartPoint p, Color c) {
		g.setColor(c);
		g.drawLine(x, y, x, y - Math.max(0, p.getParameters().getSize()));
	}
}
