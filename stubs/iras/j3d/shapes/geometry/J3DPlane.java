// Working replacement of the framework class iras.j3d.shapes.geometry.J3DPlane (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes.geometry;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * An infinite plane n.p + d = 0 with a unit normal n. The normal side is the front.
 */
public class J3DPlane implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Distances below this count as on the plane */
	public static final double EPSILON = 1e-9;

	private Vector3d normal = new Vector3d(0, 0, 1);
	private double d = 0;

	public J3DPlane(Vector3d normal, Point3d point)
	{
		this.normal.set(normal);
		if (this.normal.lengthSquared() > 0)
			this.normal.normalize();
		d = -this.normal.dot(new Vector3d(point));
	}

	/** The unit normal (a copy) */
	public Vector3d getNormal()
	{
		return new Vector3d(normal);
	}

	/** The signed distance of p, positive on the normal side */
	public double distance(Point3d p)
	{
		return normal.x * p.x + normal.y * p.y + normal.z * p.z + d;
	}

	/** The foot of the perpendicular from p onto the plane */
	public Point3d projection(Point3d p)
	{
		double s = distance(p);
		return new Point3d(p.x - s * normal.x, p.y - s * normal.y, p.z - s * normal.z);
	}

	/** 1 in front of the plane, -1 behind it, 0 on it */
	public int classify(Point3d p)
	{
		double s = distance(p);
		if (s > EPSILON) return 1;
		if (s < -EPSILON) return -1;
		return 0;
	}

	/** Turns the plane round: the front becomes the back */
	public void flip()
	{
		normal.negate();
		d = -d;
	}
}
