// Working replacement of the framework class iras.chart.shapes.LabelShape (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.shapes;

import iras.chart.data.ChartPoint;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws the point's label centred on the point.
 */
public class LabelShape extends PointShape {
	private static final long serialVersionUID = 1L;

	@Override
	public void paint(Graphics2D g, int x, int y, ChartPoint p, Color c) {
		String s = p.getParameters().getLabel();
		if (s == null || s.isEmpty())
			return;
		FontMetrics fm = g.getFontMetrics();
		g.setColor(c);
		g.drawString(s, x - fm.stringWidth(s) / 2, y + fm.getAscent() / 2);
	}
}
