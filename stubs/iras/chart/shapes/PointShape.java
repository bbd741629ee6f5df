// Working replacement of the framework's point-shape base, accepted by the data parameters' setShape
// (the framework is not available here): written from its callers.
package iras.chart.shapes;

import iras.chart.data.ChartPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * The marker drawn at each point of a scatter data set: by default a filled circle of the
 * point's size.
 */
public class PointShape implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Draws the marker of point p at pixel (x, y).
	 */
	public void paint(Graphics2D g, int x, int y, ChartPoint p, Color c) {
		int s = Math.max(1, p.getParameters().getSize());
		g.setColor(c);
		g.fillOval(x - s / 2, y - s / 2, s, s);
	}
}
