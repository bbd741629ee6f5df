// Working replacement of the framework class iras.misc.IrasArray (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import javax.vecmath.Point3i;

/**
 * Helpers for flat arrays.
 */
public final class IrasArray
{
	private IrasArray() {}

	/** (x, y, z) of linear index i, x running fastest (depth is not needed) */
	public static Point3i getIndex(int i, int width, int height, int depth)
	{
		Point3i p = new Point3i();
		getIndex(i, width, height, depth, p);
		return p;
	}

	public static void getIndex(int i, int width, int height, int depth, Point3i out)
	{
		out.x = i % width;
		out.y = (i / width) % height;
		out.z = i / (width * height);
	}

	/** Element-wise sum in a new array; a null a gives a copy of b */
	public static double[] add(double[] a, double[] b)
	{
		if (a == null) return b == null ? null : b.clone();
		if (b == null) return a.clone();
		double[] r = new double[Math.max(a.length, b.length)];
		for (int i = 0; i < r.length; i++)
			r[i] = (i < a.length ? a[i] : 0) + (i < b.length ? b[i] : 0);
		return r;
	}
}
