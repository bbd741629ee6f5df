// Working replacement of the framework class iras.misc.IrasRandom (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.awt.Color;
import java.util.Random;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Random numbers with geometric helpers.
 */
public class IrasRandom extends Random
{
	private static final long serialVersionUID = 1L;

	public IrasRandom() {}

	public IrasRandom(long seed) { super(seed); }

	public Color randomColor() { return randomColor(255); }

	/** A colour whose components are at most max (0..255) */
	public Color randomColor(int max)
	{
		int m = Math.max(0, Math.min(255, max)) + 1;
		return new Color(nextInt(m), nextInt(m), nextInt(m));
	}

	/** Unit vector, uniform over the sphere */
	public Vector3d nextRandomDirection()
	{
		double z = 2.0 * nextDouble() - 1.0;
		double phi = 2.0 * Math.PI * nextDouble();
		double r = Math.sqrt(1.0 - z * z);
		return new Vector3d(r * Math.cos(phi), r * Math.sin(phi), z);
	}

	/** Random point on the circle of radius r in the xy plane */
	public Point3d onCircle(double r)
	{
		double phi = 2.0 * Math.PI * nextDouble();
		return new Point3d(r * Math.cos(phi), r * Math.sin(phi), 0);
	}

	/** Random point, uniform in volume, in the shell rMin..rMax */
	public Point3d inSphere(double rMin, double rMax)
	{
		double a = rMin * rMin * rMin, b = rMax * rMax * rMax;
		double r = Math.cbrt(a + (b - a) * nextDouble());
		Vector3d d = nextRandomDirection();
		return new Point3d(r * d.x, r * d.y, r * d.z);
	}
}
