// Working replacement of the framework class iras.mathparser.functions.HybridFunction (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.functions;

/**
 * Holds an analytic and a point function; the selected one ("Analytic" or "Point") gives y.
 */
public class HybridFunction extends Function {
	private static final long serialVersionUID = 1L;

	public static final String ANALYTIC = "Analytic";
	public static final String POINT = "Point";

	private AnalyticFunction analytic = new AnalyticFunction();
	private PointFunction point = new PointFunction();
	private String type = ANALYTIC;

	public String getType() {
		return type;
	}

	public void select(String type) {
		if (ANALYTIC.equals(type) || POINT.equals(type))
			this.type = type;
	}

	public AnalyticFunction getAnalytic() {
		return analytic;
	}

	public PointFunction getPoint() {
		return point;
	}

	@Override
	public double getY(double x) {
		return POINT.equals(type) ? point.getY(x) : analytic.getY(x);
	}

	public void copy(HybridFunction f) {
		if (f == null || f == this)
			return;
		analytic.copy(f.analytic);
		point.copy(f.point);
		type = f.type;
	}
}
