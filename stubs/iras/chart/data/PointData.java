// Working replacement of the framework class iras.chart.data.PointData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.data;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.misc.Range;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list of (x, y) points with a label, colour, size, selection and error each. With save points
 * off the points are not written when the data is serialized (they are recomputed).
 */
public class PointData extends ChartData {
	private static final long serialVersionUID = 1L;

	private ArrayList<ChartPoint> points = new ArrayList<ChartPoint>();
	private boolean savePoints = true;

	public void setSavePoints(boolean b) {
		savePoints = b;
	}

	public boolean isSavePoints() {
		return savePoints;
	}

	/**
	 * @return a deep copy
	 */
	public PointData copy() {
		PointData d = new PointData();
		d.getParameters().copy(getParameters());
		d.savePoints = savePoints;
		synchronized (points) {
			for (ChartPoint p : points)
				d.points.add(new ChartPoint(p));
		}
		return d;
	}

	public void clear() {
		synchronized (points) {
			points.clear();
		}
	}

	public ChartPoint addPoint(double x, double y) {
		ChartPoint p = new ChartPoint(x, y);
		synchronized (points) {
			points.add(p);
		}
		return p;
	}

	public int size() {
		return points.size();
	}

	public void setLabel(int i, String label) {
		points.get(i).getParameters().setLabel(label);
	}

	/**
	 * @return the index of the first point at x, or -1
	 */
	public int findPoint(double x) {
		for (int i = 0; i < points.size(); i++)
			if (points.get(i).x == x)
				return i;
		return -1;
	}

	public Point2D getPoint(int i) {
		return points.get(i);
	}

	public void setPoint(int i, double x, double y) {
		points.get(i).setLocation(x, y);
	}

	/**
	 * Sorts the points by x.
	 */
	public void sort() {
		synchronized (points) {
			Collections.sort(points, Comparator.comparingDouble(p -> p.x));
		}
	}

	/**
	 * @return copies of the points' positions, in order
	 */
	public ArrayList<Point2D> getDrawablePoints() {
		ArrayList<Point2D> list = new ArrayList<Point2D>();
		synchronized (points) {
			for (ChartPoint p : points)
				list.add(new Point2D.Double(p.x, p.y));
		}
		return list;
	}

	public boolean isPointSelected(int i) {
		return points.get(i).getParameters().isSelected();
	}

	public Point2D getError(int i) {
		return points.get(i).getParameters().getError();
	}

	/**
	 * Smooths the y values in place with a Gaussian of the given full width at half maximum (in
	 * x units), weighting each point's neighbours by their distance in x.
	 */
	public static void convolve(ArrayList<Point2D> points, double fwhm) {
		if (!(fwhm > 0) || points.size() < 2)
			return;
		double sigma = fwhm / (2 * Math.sqrt(2 * Math.log(2)));
		int n = points.size();
		double[] y = new double[n];
		for (int i = 0; i < n; i++) {
			double xi = points.get(i).getX(), s = 0, w = 0;
			for (int j = 0; j < n; j++) {
				double d = (points.get(j).getX() - xi) / sigma;
				if (Math.abs(d) > 5)
					continue;
				double k = Math.exp(-0.5 * d * d);
				s += k * points.get(j).getY();
				w += k;
			}
			y[i] = w > 0 ? s / w : points.get(i).getY();
		}
		for (int i = 0; i < n; i++)
			points.get(i).setLocation(points.get(i).getX(), y[i]);
	}

	@Override
	public Range getRange() {
		Range r = null;
		synchronized (points) {
			for (ChartPoint p : points) {
				if (Double.isNaN(p.x) || Double.isNaN(p.y) || Double.isInfinite(p.x) || Double.isInfinite(p.y))
					continue;
				if (r == null)
					r = new Range(p.x, p.x, p.y, p.y);
				else
					r.include(new Range(p.x, p.x, p.y, p.y));
			}
		}
		return r;
	}

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle area) {
		ArrayList<ChartPoint> list;
		synchronized (points) {
			list = new ArrayList<ChartPoint>(points);
		}
		Color c = getParameters().getColor();
		boolean selected = getParameters().isSelected();
		if (ChartDataParameters.CONNECTED.equalsIgnoreCase(getParameters().getType())) {
			Path2D.Double path = new Path2D.Double();
			boolean start = true;
			for (ChartPoint p : list) {
				if (Double.isNaN(p.y) || Double.isInfinite(p.y)) {
					start = true;
					continue;
				}
				Point2D px = ConversionCalculator.valueToPixel2D(p.x, p.y, chart, area);
				if (start)
					path.moveTo(px.getX(), px.getY());
				else
					path.lineTo(px.getX(), px.getY());
				start = false;
			}
			g.setColor(c);
			g.setStroke(new BasicStroke(selected ? 2f : 1f));
			g.draw(path);
			g.setStroke(new BasicStroke(1f));
			return;
		}
		for (ChartPoint p : list) {
			if (Double.isNaN(p.y) || Double.isInfinite(p.y))
				continue;
			Point2D px = ConversionCalculator.valueToPixel2D(p.x, p.y, chart, area);
			Color pc = p.getParameters().getColor() != null ? p.getParameters().getColor() : c;
			getParameters().getShape().paint(g, (int) Math.round(px.getX()), (int) Math.round(px.getY()), p, pc);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		ArrayList<ChartPoint> keep = points;
		if (!savePoints)
			points = new ArrayList<ChartPoint>();
		try {
			out.defaultWriteObject();
		} finally {
			points = keep;
		}
	}
}
