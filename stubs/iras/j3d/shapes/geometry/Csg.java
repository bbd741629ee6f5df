// Part of the working replacement of the framework package iras.j3d.shapes.geometry (the framework is not available here):
// the boolean combination of two closed meshes that J3DGeometry.mergeGeometry needs.
package iras.j3d.shapes.geometry;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Constructive solid geometry on polygon soups with binary space partitioning trees: each solid
 * is clipped against the other's tree and the kept parts are joined.
 */
class Csg
{
	private static final double EPS = 1e-7;

	/**
	 * The triangles of the result, 3 points each. The trees are deep (about one level per
	 * polygon), so the work runs in a thread with a large stack.
	 */
	static List<Point3d> combine(final List<J3DTriangle> a, final List<J3DTriangle> b, final int op, final boolean subtract)
	{
		final List<List<Point3d>> result = new ArrayList<List<Point3d>>();
		final RuntimeException[] error = new RuntimeException[1];
		Thread t = new Thread(null, new Runnable()
		{
			public void run()
			{
				try
				{
					result.add(compute(a, b, op, subtract));
				}
				catch (RuntimeException e)
				{
					error[0] = e;
				}
			}
		}, "Boolean geometry", 1L << 28);
		t.start();
		try
		{
			t.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
		if (error[0] != null)
			throw error[0];
		return result.get(0);
	}

	private static List<Point3d> compute(List<J3DTriangle> a, List<J3DTriangle> b, int op, boolean subtract)
	{
		Node na = new Node(polygons(a));
		Node nb = new Node(polygons(b));
		if (op == 1 && subtract)
		{
			Node t = na;
			na = nb;
			nb = t;
		}
		if (op == 0)
		{
			na.clipTo(nb);
			nb.clipTo(na);
			nb.invert();
			nb.clipTo(na);
			nb.invert();
			na.build(nb.allPolygons());
		}
		else if (op == 1)
		{
			na.invert();
			na.clipTo(nb);
			nb.clipTo(na);
			nb.invert();
			nb.clipTo(na);
			nb.invert();
			na.build(nb.allPolygons());
			na.invert();
		}
		else
		{
			na.invert();
			nb.clipTo(na);
			nb.invert();
			na.clipTo(nb);
			nb.clipTo(na);
			na.build(nb.allPolygons());
			na.invert();
		}
		List<Point3d> out = new ArrayList<Point3d>();
		for (Polygon p : na.allPolygons())
		{
			for (int i = 1; i + 1 < p.points.size(); i++)
			{
				out.add(p.points.get(0));
				out.add(p.points.get(i));
				out.add(p.points.get(i + 1));
			}
		}
		return out;
	}

	private static List<Polygon> polygons(List<J3DTriangle> triangles)
	{
		List<Polygon> list = new ArrayList<Polygon>();
		for (J3DTriangle t : triangles)
		{
			Polygon p = new Polygon(t.getVertices());
			if (p.plane != null)
				list.add(p);
		}
		return list;
	}

	private static class Plane
	{
		Vector3d normal;
		double w;

		Plane(Vector3d normal, double w)
		{
			this.normal = normal;
			this.w = w;
		}

		/** The plane of the points, or null when they span no area */
		static Plane of(List<Point3d> pts)
		{
			Vector3d n = new Vector3d();
			for (int i = 0; i < pts.size(); i++)
			{
				Point3d a = pts.get(i), b = pts.get((i + 1) % pts.size());
				n.x += (a.y - b.y) * (a.z + b.z);
				n.y += (a.z - b.z) * (a.x + b.x);
				n.z += (a.x - b.x) * (a.y + b.y);
			}
			if (n.length() < 1e-15)
				return null;
			n.normalize();
			return new Plane(n, n.dot(new Vector3d(pts.get(0))));
		}

		void flip()
		{
			normal.negate();
			w = -w;
		}

		/** Puts the polygon, split where needed, into the lists by its side of this plane */
		void split(Polygon p, List<Polygon> coFront, List<Polygon> coBack, List<Polygon> front, List<Polygon> back)
		{
			final int COPLANAR = 0, FRONT = 1, BACK = 2, SPANNING = 3;
			int polygonType = 0;
			int[] types = new int[p.points.size()];
			for (int i = 0; i < types.length; i++)
			{
				double t = normal.dot(new Vector3d(p.points.get(i))) - w;
				types[i] = t < -EPS ? BACK : t > EPS ? FRONT : COPLANAR;
				polygonType |= types[i];
			}
			if (polygonType == COPLANAR)
				(normal.dot(p.plane.normal) > 0 ? coFront : coBack).add(p);
			else if (polygonType == FRONT)
				front.add(p);
			else if (polygonType == BACK)
				back.add(p);
			else
			{
				List<Point3d> f = new ArrayList<Point3d>(), b = new ArrayList<Point3d>();
				int n = p.points.size();
				for (int i = 0; i < n; i++)
				{
					int j = (i + 1) % n;
					int ti = types[i], tj = types[j];
					Point3d vi = p.points.get(i), vj = p.points.get(j);
					if (ti != BACK) f.add(vi);
					if (ti != FRONT) b.add(vi);
					if ((ti | tj) == SPANNING)
					{
						Vector3d d = new Vector3d();
						d.sub(vj, vi);
						double t = (w - normal.dot(new Vector3d(vi))) / normal.dot(d);
						Point3d v = new Point3d(vi);
						v.scaleAdd(t, d, v);
						f.add(v);
						b.add(new Point3d(v));
					}
				}
				if (f.size() >= 3) front.add(new Polygon(f, p.plane));
				if (b.size() >= 3) back.add(new Polygon(b, p.plane));
			}
		}
	}

	private static class Polygon
	{
		List<Point3d> points;
		Plane plane;

		Polygon(List<Point3d> points)
		{
			this.points = new ArrayList<Point3d>();
			for (Point3d p : points)
				this.points.add(new Point3d(p));
			plane = Plane.of(this.points);
		}

		Polygon(List<Point3d> points, Plane plane)
		{
			this.points = points;
			this.plane = new Plane(new Vector3d(plane.normal), plane.w);
		}

		void flip()
		{
			java.util.Collections.reverse(points);
			plane.flip();
		}
	}

	private static class Node
	{
		Plane plane;
		Node front, back;
		List<Polygon> polygons = new ArrayList<Polygon>();

		Node(List<Polygon> list)
		{
			build(list);
		}

		/** Turns the solid inside out */
		void invert()
		{
			for (Polygon p : polygons)
				p.flip();
			if (plane != null)
				plane.flip();
			if (front != null)
				front.invert();
			if (back != null)
				back.invert();
			Node t = front;
			front = back;
			back = t;
		}

		/** The parts of the polygons outside the solid of this tree */
		List<Polygon> clipPolygons(List<Polygon> list)
		{
			if (plane == null)
				return new ArrayList<Polygon>(list);
			List<Polygon> f = new ArrayList<Polygon>(), b = new ArrayList<Polygon>();
			for (Polygon p : list)
				plane.split(p, f, b, f, b);
			if (front != null)
				f = front.clipPolygons(f);
			b = back != null ? back.clipPolygons(b) : new ArrayList<Polygon>();
			f.addAll(b);
			return f;
		}

		/** Removes the parts of this tree's polygons inside the solid of other */
		void clipTo(Node other)
		{
			polygons = other.clipPolygons(polygons);
			if (front != null)
				front.clipTo(other);
			if (back != null)
				back.clipTo(other);
		}

		List<Polygon> allPolygons()
		{
			List<Polygon> list = new ArrayList<Polygon>(polygons);
			if (front != null)
				list.addAll(front.allPolygons());
			if (back != null)
				list.addAll(back.allPolygons());
			return list;
		}

		void build(List<Polygon> list)
		{
			if (list.isEmpty())
				return;
			int first = 0;
			if (plane == null)
			{
				// the first polygon lies in the node's plane by definition
				plane = new Plane(new Vector3d(list.get(0).plane.normal), list.get(0).plane.w);
				polygons.add(list.get(0));
				first = 1;
			}
			List<Polygon> f = new ArrayList<Polygon>(), b = new ArrayList<Polygon>();
			for (Polygon p : list.subList(first, list.size()))
				plane.split(p, polygons, polygons, f, b);
			if (!f.isEmpty())
			{
				if (front == null)
					front = new Node(new ArrayList<Polygon>());
				front.build(f);
			}
			if (!b.isEmpty())
			{
				if (back == null)
					back = new Node(new ArrayList<Polygon>());
				back.build(b);
			}
		}
	}
}
