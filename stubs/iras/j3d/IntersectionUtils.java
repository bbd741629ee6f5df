// Working replacement of the framework class iras.j3d.IntersectionUtils (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.awt.Point;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.PickCylinder;
import javax.media.j3d.PickCylinderRay;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Pick shapes in the virtual world.
 */
public final class IntersectionUtils
{
	private IntersectionUtils()
	{
	}

	/**
	 * The ray through the pixel, as a thin pick cylinder: from the pixel on the image plate, along
	 * the view direction (parallel projection) or away from the eye (perspective).
	 */
	public static PickCylinder getRay(Point p, Canvas3D c)
	{
		Point3d origin = new Point3d();
		c.getPixelLocationInImagePlate(p.x, p.y, origin);
		Point3d eye = new Point3d();
		c.getCenterEyeInImagePlate(eye);
		Vector3d dir = new Vector3d();
		View v = c.getView();
		if (v != null && v.getProjectionPolicy() == View.PARALLEL_PROJECTION)
			dir.set(0, 0, -1);
		else
			dir.sub(origin, eye);
		Transform3D t = new Transform3D();
		c.getImagePlateToVworld(t);
		t.transform(origin);
		t.transform(dir);
		if (dir.lengthSquared() > 0)
			dir.normalize();
		Point3d edge = new Point3d();
		c.getPixelLocationInImagePlate(p.x + 1, p.y, edge);
		t.transform(edge);
		return new PickCylinderRay(origin, dir, origin.distance(edge) / 2);
	}
}
