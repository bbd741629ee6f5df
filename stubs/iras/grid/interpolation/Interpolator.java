// Working replacement of the framework class iras.grid.interpolation.Interpolator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.grid.interpolation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Interpolation strategy inside one grid cell. Instances of the same class are equal.
 */
public abstract class Interpolator implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * One instance of each kind.
	 */
	public static ArrayList<Interpolator> getTypes() {
		ArrayList<Interpolator> types = new ArrayList<Interpolator>();
		types.add(new NearestNeighbourInterpolator());
		types.add(new LinearInterpolator());
		return types;
	}

	/**
	 * Value at fractional position (fx, fy, fz), each 0..1, between the eight cell-centre values
	 * c[x + 2*y + 4*z] (x, y, z = 0 or 1).
	 */
	public abstract double interpolate(double[] c, double fx, double fy, double fz);

	public void dispose() {
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
