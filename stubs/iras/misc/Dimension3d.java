// Working replacement of the framework class iras.misc.Dimension3d (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Size of a cell or particle: width = x, height = y, depth = z.
 */
public class Dimension3d extends Vector3d
{
	private static final long serialVersionUID = 1L;

	public Dimension3d() {}

	public Dimension3d(double width, double height, double depth) { super(width, height, depth); }

	public Dimension3d(double[] d) { super(d); }

	public Dimension3d(Tuple3d t) { super(t); }

	public double getWidth() { return x; }

	public double getHeight() { return y; }

	public double getDepth() { return z; }

	public void setSize(double width, double height, double depth) { set(width, height, depth); }

	public double volume() { return x * y * z; }
}
