// Working replacement of the framework class iras.grid.interpolation.LinearInterpolator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.grid.interpolation;

/**
 * Tri-linear interpolation.
 */
public class LinearInterpolator extends Interpolator {
	private static final long serialVersionUID = 1L;

	@Override
	public double interpolate(double[] c, double fx, double fy, double fz) {
		double x00 = c[0] + (c[1] - c[0]) * fx;
		double x10 = c[2] + (c[3] - c[2]) * fx;
		double x01 = c[4] + (c[5] - c[4]) * fx;
		double x11 = c[6] + (c[7] - c[6]) * fx;
		double y0 = x00 + (x10 - x00) * fy;
		double y1 = x01 + (x11 - x01) * fy;
		return y0 + (y1 - y0) * fz;
	}

	@Override
	public String toString() {
		return "Linear";
	}
}
