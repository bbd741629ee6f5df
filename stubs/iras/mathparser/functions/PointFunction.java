// Working replacement of the framework class iras.mathparser.functions.PointFunction (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A function given by points, linear between them (in order of x) and constant beyond the ends.
 */
public class PointFunction extends Function {
	private static final long serialVersionUID = 1L;

	private ArrayList<FunctionPoint> points = new ArrayList<FunctionPoint>();

	public PointFunction() {
		points.add(new FunctionPoint(0, 1));
		points.add(new FunctionPoint(1, 1));
	}

	/**
	 * @return the live list of points
	 */
	public ArrayList<FunctionPoint> getPoints() {
		return points;
	}

	@Override
	public double getY(double x) {
		ArrayList<FunctionPoint> p;
		synchronized (points) {
			p = new ArrayList<FunctionPoint>(points);
		}
		if (p.isEmpty())
			return 0;
		Collections.sort(p, Comparator.comparingDouble(a -> a.x));
		if (x <= p.get(0).x)
			return p.get(0).y;
		for (int i = 1; i < p.size(); i++) {
			FunctionPoint b = p.get(i);
			if (x <= b.x) {
				FunctionPoint a = p.get(i - 1);
				double w = b.x - a.x;
				return w == 0 ? b.y : a.y + (b.y - a.y) * (x - a.x) / w;
			}
		}
		return p.get(p.size() - 1).y;
	}

	public void copy(PointFunction f) {
		if (f == null || f == this)
			return;
		points.clear();
		for (FunctionPoint p : f.points)
			points.add(new FunctionPoint(p.x, p.y));
	}
}
