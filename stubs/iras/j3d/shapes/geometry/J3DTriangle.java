// Working replacement of the framework class iras.j3d.shapes.geometry.J3DTriangle (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes.geometry;

import iras.misc.Range;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A triangular face.
 */
public class J3DTriangle extends J3DFace
{
	private final Point3d a, b, c;

	public J3DTriangle(Point3d a, Point3d b, Point3d c)
	{
		this.a = new Point3d(a);
		this.b = new Point3d(b);
		this.c = new Point3d(c);
		vertices.add(this.a);
		vertices.add(this.b);
		vertices.add(this.c);
		Vector3d ab = new Vector3d(), ac = new Vector3d();
		ab.sub(b, a);
		ac.sub(c, a);
		normal.cross(ab, ac);
		if (normal.lengthSquared() > 0)
			normal.normalize();
	}

	/** The centroid */
	public Point3d getCenter()
	{
		return new Point3d((a.x + b.x + c.x) / 3, (a.y + b.y + c.y) / 3, (a.z + b.z + c.z) / 3);
	}

	public double getArea()
	{
		Vector3d ab = new Vector3d(), ac = new Vector3d(), n = new Vector3d();
		ab.sub(b, a);
		ac.sub(c, a);
		n.cross(ab, ac);
		return 0.5 * n.length();
	}

	public Range getRange()
	{
		return new Range(Math.min(a.x, Math.min(b.x, c.x)), Math.max(a.x, Math.max(b.x, c.x)),
			Math.min(a.y, Math.min(b.y, c.y)), Math.max(a.y, Math.max(b.y, c.y)),
			Math.min(a.z, Math.min(b.z, c.z)), Math.max(a.z, Math.max(b.z, c.z)));
	}

	/** Barycentric test of a point of the triangle's plane (edges included) */
	public boolean intersects(Point3d p)
	{
		Vector3d v0 = new Vector3d(), v1 = new Vector3d(), v2 = new Vector3d();
		v0.sub(c, a);
		v1.sub(b, a);
		v2.sub(p, a);
		double d00 = v0.dot(v0), d01 = v0.dot(v1), d02 = v0.dot(v2), d11 = v1.dot(v1), d12 = v1.dot(v2);
		double den = d00 * d11 - d01 * d01;
		if (den == 0)
			return false;
		double u = (d11 * d02 - d01 * d12) / den;
		double v = (d00 * d12 - d01 * d02) / den;
		return u >= 0 && v >= 0 && u + v <= 1;
	}

	/** Ray/triangle hit (Moeller-Trumbore), only in front of o; null on a miss */
	public Point3d intersection(Point3d o, Vector3d d)
	{
		double t = hit(o, d);
		if (Double.isNaN(t))
			return null;
		Point3d p = new Point3d(o);
		p.scaleAdd(t, d, p);
		return p;
	}

	/** The ray parameter t >= 0 of the hit, or NaN */
	public double hit(Point3d o, Vector3d d)
	{
		double e1x = b.x - a.x, e1y = b.y - a.y, e1z = b.z - a.z;
		double e2x = c.x - a.x, e2y = c.y - a.y, e2z = c.z - a.z;
		double px = d.y * e2z - d.z * e2y, py = d.z * e2x - d.x * e2z, pz = d.x * e2y - d.y * e2x;
		double det = e1x * px + e1y * py + e1z * pz;
		if (Math.abs(det) < 1e-15)
			return Double.NaN;
		double inv = 1.0 / det;
		double tx = o.x - a.x, ty = o.y - a.y, tz = o.z - a.z;
		double u = (tx * px + ty * py + tz * pz) * inv;
		if (u < 0 || u > 1)
			return Double.NaN;
		double qx = ty * e1z - tz * e1y, qy = tz * e1x - tx * e1z, qz = tx * e1y - ty * e1x;
		double v = (d.x * qx + d.y * qy + d.z * qz) * inv;
		if (v < 0 || u + v > 1)
			return Double.NaN;
		double t = (e2x * qx + e2y * qy + e2z * qz) * inv;
		return t >= 0 ? t : Double.NaN;
	}
}
