// Working replacement of the framework class iras.j3d.J3DCalculator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.awt.Point;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

/**
 * Conversions between canvas pixels and the virtual world of a canvas's view.
 */
public final class J3DCalculator
{
	private J3DCalculator()
	{
	}

	/** The physical width (metres) of the canvas */
	public static double getPhysicalWidth(Canvas3D c)
	{
		Screen3D s = c.getScreen3D();
		return s.getPhysicalScreenWidth() / s.getSize().width * c.getWidth();
	}

	/** The physical height (metres) of the canvas */
	public static double getPhysicalHeight(Canvas3D c)
	{
		Screen3D s = c.getScreen3D();
		return s.getPhysicalScreenHeight() / s.getSize().height * c.getHeight();
	}

	/** The point of the image plate under the pixel, in the virtual world */
	public static Point3d canvasToWorld(Point p, Canvas3D c)
	{
		Point3d ip = new Point3d();
		c.getPixelLocationInImagePlate(p.x, p.y, ip);
		Transform3D t = new Transform3D();
		c.getImagePlateToVworld(t);
		t.transform(ip);
		return ip;
	}

	/** The pixel a point of the virtual world is seen at */
	public static Point worldToCanvas(Point3d p, Canvas3D c)
	{
		Transform3D t = new Transform3D();
		c.getImagePlateToVworld(t);
		t.invert();
		Point3d ip = new Point3d(p);
		t.transform(ip);
		View v = c.getView();
		if (v != null && v.getProjectionPolicy() == View.PERSPECTIVE_PROJECTION)
		{
			Point3d eye = new Point3d();
			c.getCenterEyeInImagePlate(eye);
			double d = eye.z - ip.z;
			if (d != 0)
			{
				double s = eye.z / d;
				ip.x = eye.x + (ip.x - eye.x) * s;
				ip.y = eye.y + (ip.y - eye.y) * s;
			}
		}
		ip.z = 0;
		Point2d px = new Point2d();
		c.getPixelLocationFromImagePlate(ip, px);
		return new Point((int)Math.round(px.x), (int)Math.round(px.y));
	}

	/** The centre eye of the canvas in the virtual world */
	public static Point3d worldEye(Canvas3D c)
	{
		Point3d eye = new Point3d();
		c.getCenterEyeInImagePlate(eye);
		Transform3D t = new Transform3D();
		c.getImagePlateToVworld(t);
		t.transform(eye);
		return eye;
	}
}
