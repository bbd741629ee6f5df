// Working replacement of the framework class iras.j3d.shapes.geometry.J3DFace (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes.geometry;

import iras.misc.Range;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A planar polygon given by its vertices in order; the normal follows the right-hand rule.
 */
public class J3DFace
{
	protected ArrayList<Point3d> vertices = new ArrayList<Point3d>();
	protected Vector3d normal = new Vector3d();

	public J3DFace(ArrayList<Point3d> points)
	{
		for (Point3d p : points)
			vertices.add(new Point3d(p));
		computeNormal();
	}

	protected J3DFace()
	{
	}

	/** Newell's normal of the polygon, unit length (zero for a degenerate face) */
	protected void computeNormal()
	{
		normal.set(0, 0, 0);
		int n = vertices.size();
		for (int i = 0; i < n; i++)
		{
			Point3d a = vertices.get(i);
			Point3d b = vertices.get((i + 1) % n);
			normal.x += (a.y - b.y) * (a.z + b.z);
			normal.y += (a.z - b.z) * (a.x + b.x);
			normal.z += (a.x - b.x) * (a.y + b.y);
		}
		if (normal.lengthSquared() > 0)
			normal.normalize();
	}

	public ArrayList<Point3d> getVertices()
	{
		return vertices;
	}

	/** The unit normal (a copy) */
	public Vector3d getNormal()
	{
		return new Vector3d(normal);
	}

	/** The plane of the face (a new object on every call) */
	public J3DPlane getPlane()
	{
		return new J3DPlane(normal, vertices.get(0));
	}

	/** The box around the vertices */
	public Range getRange()
	{
		Point3d min = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		Point3d max = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (Point3d p : vertices)
		{
			min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
			max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
		}
		return new Range(min, max);
	}

	/**
	 * Whether a point of the face's plane lies inside the polygon (a crossing test in the plane of
	 * the two coordinates the normal points least along).
	 */
	public boolean intersects(Point3d p)
	{
		int drop = dominantAxis();
		boolean inside = false;
		int n = vertices.size();
		double px = u(p, drop), py = v(p, drop);
		for (int i = 0, j = n - 1; i < n; j = i++)
		{
			double xi = u(vertices.get(i), drop), yi = v(vertices.get(i), drop);
			double xj = u(vertices.get(j), drop), yj = v(vertices.get(j), drop);
			if ((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi)
				inside = !inside;
		}
		return inside;
	}

	private int dominantAxis()
	{
		double ax = Math.abs(normal.x), ay = Math.abs(normal.y), az = Math.abs(normal.z);
		if (ax >= ay && ax >= az) return 0;
		return ay >= az ? 1 : 2;
	}

	private static double u(Point3d p, int drop)
	{
		return drop == 0 ? p.y : p.x;
	}

	private static double v(Point3d p, int drop)
	{
		return drop == 2 ? p.y : p.z;
	}

	/**
	 * Where the ray from o along d meets the face (only in front of o), or null.
	 */
	public Point3d intersection(Point3d o, Vector3d d)
	{
		double den = normal.dot(d);
		if (Math.abs(den) < 1e-15)
			return null;
		J3DPlane plane = getPlane();
		double t = -plane.distance(o) / den;
		if (t < 0)
			return null;
		Point3d hit = new Point3d(o);
		hit.scaleAdd(t, d, hit);
		return intersects(hit) ? hit : null;
	}
}
