// Working replacement of the framework class iras.j3d.shapes.J3DIntersections (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DPlane;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Intersections of rays (origin o, direction d, only in front of o) with planes, boxes and
 * triangles.
 */
public class J3DIntersections
{
	public J3DIntersections()
	{
	}

	/** Where the ray meets the plane, or null */
	public Point3d intersection(Point3d o, Vector3d d, J3DPlane plane)
	{
		double den = plane.getNormal().dot(d);
		if (Math.abs(den) < 1e-15)
			return null;
		double t = -plane.distance(o) / den;
		if (t < 0)
			return null;
		Point3d p = new Point3d(o);
		p.scaleAdd(t, d, p);
		return p;
	}

	/** Where the ray enters the box (o itself when it starts inside), or null (slab test) */
	public Point3d intersection(Point3d o, Vector3d d, Range box)
	{
		double[] origin = { o.x, o.y, o.z }, dir = { d.x, d.y, d.z };
		double[] min = { box.xMin(), box.yMin(), box.zMin() }, max = { box.xMax(), box.yMax(), box.zMax() };
		double tNear = 0, tFar = Double.POSITIVE_INFINITY;
		for (int i = 0; i < 3; i++)
		{
			if (dir[i] == 0)
			{
				if (origin[i] < min[i] || origin[i] > max[i])
					return null;
				continue;
			}
			double t1 = (min[i] - origin[i]) / dir[i], t2 = (max[i] - origin[i]) / dir[i];
			tNear = Math.max(tNear, Math.min(t1, t2));
			tFar = Math.min(tFar, Math.max(t1, t2));
			if (tNear > tFar)
				return null;
		}
		Point3d p = new Point3d(o);
		p.scaleAdd(tNear, d, p);
		return p;
	}

	/** All points where the ray meets the triangles, nearest first */
	public ArrayList<Point3d> intersections(Point3d o, Vector3d d, ArrayList<J3DTriangle> triangles)
	{
		ArrayList<Point3d> list = new ArrayList<Point3d>();
		for (J3DTriangle t : triangles)
		{
			Point3d p = t.intersection(o, d);
			if (p != null)
				list.add(p);
		}
		sort(list, o);
		return list;
	}

	/** Sorts the points by their distance from the point from, nearest first */
	public void sort(ArrayList<Point3d> points, final Point3d from)
	{
		Collections.sort(points, new Comparator<Point3d>()
		{
			public int compare(Point3d a, Point3d b)
			{
				return Double.compare(a.distanceSquared(from), b.distanceSquared(from));
			}
		});
	}
}
