// Working replacement of the framework class iras.chart.ConversionCalculator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Conversions between chart values and pixels of a plot area (y grows upward on the chart).
 */
public final class ConversionCalculator {

	private ConversionCalculator() {
	}

	/**
	 * @return the pixel of the value (x, y) inside area, by the chart's range
	 */
	public static Point valueToPixel(double x, double y, Chart chart, Rectangle area) {
		Point2D p = valueToPixel2D(x, y, chart, area);
		return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}

	public static Point2D valueToPixel2D(double x, double y, Chart chart, Rectangle area) {
		Point2D min = chart.getParameters().getMin(), max = chart.getParameters().getMax();
		double w = max.getX() - min.getX(), h = max.getY() - min.getY();
		double px = area.x + (w == 0 ? 0 : (x - min.getX()) / w * area.width);
		double py = area.y + area.height - (h == 0 ? 0 : (y - min.getY()) / h * area.height);
		return new Point2D.Double(px, py);
	}

	/**
	 * @return the chart value at pixel p of area
	 */
	public static Point2D pixelToValue(Point p, Chart chart, Rectangle area) {
		Point2D min = chart.getParameters().getMin(), max = chart.getParameters().getMax();
		double fx = area.width == 0 ? 0 : (p.x - area.x) / (double) area.width;
		double fy = area.height == 0 ? 0 : (area.y + area.height - p.y) / (double) area.height;
		return new Point2D.Double(min.getX() + fx * (max.getX() - min.getX()),
				min.getY() + fy * (max.getY() - min.getY()));
	}

	/**
	 * @return the plot area inside the chart's margins of a component's bounds (the fixed size
	 *         when the chart asks for one)
	 */
	public static Rectangle getAreaBounds(Chart chart, Rectangle bounds) {
		ChartParameters p = chart.getParameters();
		Insets m = p.getMargines();
		if (p.isFixed())
			return new Rectangle(bounds.x + m.left, bounds.y + m.top, p.getFixedWidth(), p.getFixedHeight());
		return new Rectangle(bounds.x + m.left, bounds.y + m.top, Math.max(1, bounds.width - m.left - m.right),
				Math.max(1, bounds.height - m.top - m.bottom));
	}
}
