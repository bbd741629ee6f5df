// Working replacement of the framework class iras.j3d.shapes.geometry.J3DEdge (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes.geometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A line segment between two points.
 */
public class J3DEdge
{
	private ArrayList<Point3d> vertices = new ArrayList<Point3d>();

	public J3DEdge(Point3d a, Point3d b)
	{
		vertices.add(new Point3d(a));
		vertices.add(new Point3d(b));
	}

	/** The two end points (the edge's own list) */
	public ArrayList<Point3d> getVerticies()
	{
		return vertices;
	}

	/** From the first end point to the second */
	public Vector3d getVector()
	{
		Vector3d v = new Vector3d();
		v.sub(vertices.get(1), vertices.get(0));
		return v;
	}

	public double getLength()
	{
		return vertices.get(0).distance(vertices.get(1));
	}

	public double getLengthSquared()
	{
		return vertices.get(0).distanceSquared(vertices.get(1));
	}

	/** The squared distance from p to the nearest point of the segment */
	public double distanceSq(Point3d p)
	{
		Point3d a = vertices.get(0);
		Vector3d ab = getVector();
		Vector3d ap = new Vector3d();
		ap.sub(p, a);
		double l2 = ab.lengthSquared();
		double t = l2 > 0 ? Math.max(0, Math.min(1, ap.dot(ab) / l2)) : 0;
		Point3d q = new Point3d(a);
		q.scaleAdd(t, ab, q);
		return q.distanceSquared(p);
	}
}
