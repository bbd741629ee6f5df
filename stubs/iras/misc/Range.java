// Working replacement of the framework class iras.misc.Range (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * Axis-aligned 3-D interval [min, max]. getMin()/getMax() return copies.
 */
public class Range implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Point3d min = new Point3d();
	private final Point3d max = new Point3d();

	public Range() {}

	public Range(Range r) { set(r); }

	public Range(Point3d min, Point3d max) { set(min, max); }

	/** x and y limits; z is 0..0 */
	public Range(double xMin, double xMax, double yMin, double yMax) { set(xMin, xMax, yMin, yMax); }

	public Range(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax)
	{
		set(xMin, xMax, yMin, yMax);
		min.z = zMin;
		max.z = zMax;
	}

	public Point3d getMin() { return new Point3d(min); }

	public Point3d getMax() { return new Point3d(max); }

	public double xMin() { return min.x; }
	public double xMax() { return max.x; }
	public double yMin() { return min.y; }
	public double yMax() { return max.y; }
	public double zMin() { return min.z; }
	public double zMax() { return max.z; }

	public void setX(double xMin, double xMax) { min.x = xMin; max.x = xMax; }

	public void setY(double yMin, double yMax) { min.y = yMin; max.y = yMax; }

	public void setZ(double zMin, double zMax) { min.z = zMin; max.z = zMax; }

	public void setzMin(double z) { min.z = z; }

	public void setzMax(double z) { max.z = z; }

	public void set(Point3d min, Point3d max)
	{
		this.min.set(min);
		this.max.set(max);
	}

	public void set(double xMin, double xMax, double yMin, double yMax)
	{
		setX(xMin, xMax);
		setY(yMin, yMax);
	}

	public void set(Range r)
	{
		if (r == null) return;
		set(r.min, r.max);
	}

	public double getWidth() { return max.x - min.x; }

	public double getHeight() { return max.y - min.y; }

	public double getDepth() { return max.z - min.z; }

	/** width * height */
	public double getArea() { return getWidth() * getHeight(); }

	public Point3d getCenterPoint()
	{
		Point3d c = new Point3d();
		c.interpolate(min, max, 0.5);
		return c;
	}

	/** True if the point lies inside (bounds included) */
	public boolean inRange(Point3d p) { return inRange(p, true, true, true); }

	/** True if the point lies inside on every flagged axis */
	public boolean inRange(Point3d p, boolean useX, boolean useY, boolean useZ)
	{
		if (useX && (p.x < min.x || p.x > max.x)) return false;
		if (useY && (p.y < min.y || p.y > max.y)) return false;
		if (useZ && (p.z < min.z || p.z > max.z)) return false;
		return true;
	}

	/** Grows this range to the union with r */
	public void include(Range r)
	{
		min.x = Math.min(min.x, r.min.x);
		min.y = Math.min(min.y, r.min.y);
		min.z = Math.min(min.z, r.min.z);
		max.x = Math.max(max.x, r.max.x);
		max.y = Math.max(max.y, r.max.y);
		max.z = Math.max(max.z, r.max.z);
	}

	/** True if the ranges overlap on every flagged axis */
	public boolean overlap(Range r, boolean useX, boolean useY, boolean useZ)
	{
		if (useX && (r.max.x < min.x || r.min.x > max.x)) return false;
		if (useY && (r.max.y < min.y || r.min.y > max.y)) return false;
		if (useZ && (r.max.z < min.z || r.min.z > max.z)) return false;
		return true;
	}

	@Override
	public String toString() { return "Range[" + min + " - " + max + "]"; }
}
