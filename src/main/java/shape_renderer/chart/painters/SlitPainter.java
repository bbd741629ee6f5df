/*
 * Outlines the chart's slit as a one-pixel rectangle when slit display is on. The slit's centre
 * and size become a world range, which is converted to image units and then to two opposite pixel
 * corners.
 */
package shape_renderer.chart.painters;

import iras.chart.ConversionCalculator;
import iras.misc.Range;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import shape_renderer.chart.ShapeChart;

import telnoro.project.parameters.SlitParameters;

/**
 * Outlines the slit (in its colour, when it is shown) on an image chart.
 */
public class SlitPainter extends ShapePainter {

	private static final long serialVersionUID = 1L;

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		SlitParameters s = chart.getSlitParameters();
		if (s == null || !s.isShowSlit()) return;
		Rectangle area = getAreaBounds(chart, parentBounds);
		Range r = new Range(s.getX() - s.getWidth() / 2, s.getX() + s.getWidth() / 2,
				s.getY() - s.getHeight() / 2, s.getY() + s.getHeight() / 2);
		chart.worldToImage(r);
		// Corners at minimum x, maximum y and the opposite corner are converted; min and abs below
		// give a valid rectangle whichever way the axes run.
		Point a = ConversionCalculator.valueToPixel(r.xMin(), r.yMax(), chart, area);
		Point b = ConversionCalculator.valueToPixel(r.xMax(), r.yMin(), chart, area);
		// Green is used when the slit has no colour.
		Color c = s.getColor() != null ? s.getColor() : Color.green;
		g.setColor(c);
		g.setStroke(new BasicStroke(1f));
		// The clip is one pixel larger than the area so an outline lying on the right or bottom
		// edge is still drawn.
		g.clipRect(area.x, area.y, area.width + 1, area.height + 1);
		g.drawRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(1, Math.abs(b.x - a.x)), Math.max(1, Math.abs(b.y - a.y)));
	}
}
