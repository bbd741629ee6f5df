/*
 * Draws a faint circle about the centre of the chart's value range, with ticks every 30 degrees
 * and a coloured line at the project's rotation position angle. Both ticks and line subtract the
 * sine from x and the cosine from y, so angle 0 points up and angles grow toward the left.
 */
package shape_renderer.chart.painters;

import iras.chart.ConversionCalculator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import shape_renderer.chart.ShapeChart;

import telnoro.project.Project;
import telnoro.project.parameters.RotationParameters;

/**
 * Draws a protractor around the image centre: ticks every 30 degrees of position angle (north
 * up, east left) and a line at the view's position angle.
 */
public class ProtractorPainter extends ShapePainter {

	private static final long serialVersionUID = 1L;

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		Rectangle area = getAreaBounds(chart, parentBounds);
		java.awt.geom.Point2D min = chart.getParameters().getMin();
		java.awt.geom.Point2D max = chart.getParameters().getMax();
		Point c = ConversionCalculator.valueToPixel((min.getX() + max.getX()) / 2, (min.getY() + max.getY()) / 2, chart, area);
		// The radius leaves a 4-pixel margin inside the smaller side; a 300 by 200 area gives r =
		// 96, and at 10 or less nothing is drawn since the long ticks would reach the centre.
		int r = Math.min(area.width, area.height) / 2 - 4;
		if (r <= 10) return;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(255, 255, 255, 60));
		g.drawOval(c.x - r, c.y - r, 2 * r, 2 * r);
		for (int a = 0; a < 360; a += 30) {
			double t = Math.toRadians(a);
			// Ticks at 0, 90, 180 and 270 degrees are 10 pixels long, the others 5, each running
			// inward from the circle.
			int l = (a % 90 == 0) ? 10 : 5;
			// For a = 90 the sine is 1 and the cosine 0, so the tick starts at (c.x - r, c.y), on
			// the left of the circle.
			g.drawLine(c.x - (int) (Math.sin(t) * r), c.y - (int) (Math.cos(t) * r),
					c.x - (int) (Math.sin(t) * (r - l)), c.y - (int) (Math.cos(t) * (r - l)));
		}
		RotationParameters rot = Project.instance().getParameters().rotParam;
		double pa = Math.toRadians(rot.getPositionAngle());
		g.setColor(new Color(255, 200, 0, 120));
		// The line runs from the centre out to the circle, with the same angle convention as the
		// ticks.
		g.drawLine(c.x, c.y, c.x - (int) (Math.sin(pa) * r), c.y - (int) (Math.cos(pa) * r));
	}
}
