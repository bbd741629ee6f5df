// Working replacement of the framework class iras.misc.AABB (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;
import javax.media.j3d.Transform3D;

/**
 * Axis-aligned bounding box kept as centre and half size.
 */
public class AABB
{
	private final Point3d center = new Point3d();
	private final Vector3d half = new Vector3d();

	public AABB(Point3d min, Point3d max)
	{
		center.interpolate(min, max, 0.5);
		half.sub(max, min);
		half.scale(0.5);
		half.absolute();
	}

	/**
	 * Transforms the box: the centre by t, the half size by absT (the matrix of the absolute
	 * values of t), so the result is the axis-aligned box around the transformed box.
	 */
	public void transform(Transform3D t, Transform3D absT)
	{
		t.transform(center);
		absT.transform(half);
	}

	public Point3d getCenter() { return new Point3d(center); }

	/** Full size of the box */
	public Tuple3d dxyz()
	{
		Vector3d d = new Vector3d(half);
		d.scale(2.0);
		return d;
	}

	public void getMin(Point3d out) { out.sub(center, half); }

	public void getMax(Point3d out) { out.add(center, half); }
}
