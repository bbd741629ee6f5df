// Working replacement of the framework class iras.grid.interpolation.NearestNeighbourInterpolator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.grid.interpolation;

/**
 * The value of the nearest cell.
 */
public class NearestNeighbourInterpolator extends Interpolator {
	private static final long serialVersionUID = 1L;

	@Override
	public double interpolate(double[] c, double fx, double fy, double fz) {
		int i = (fx < 0.5 ? 0 : 1) + (fy < 0.5 ? 0 : 2) + (fz < 0.5 ? 0 : 4);
		return c[i];
	}

	@Override
	public String toString() {
		return "Nearest Neighbour";
	}
}
