// Working replacement of the framework class iras.j3d.shapes.J3DPlane (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A flat width x height rectangle in the xy plane, centred on the origin and facing +z.
 */
public class J3DPlane extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private static final int DIVISIONS = 8;

	private double width = 10.0;
	private double height = 10.0;

	public double getWidth() { return width; }

	public void setWidth(double width) { this.width = width; }

	public double getHeight() { return height; }

	public void setHeight(double height) { this.height = height; }

	protected J3DGeometry createGeometry()
	{
		double w = Math.abs(width), h = Math.abs(height);
		ArrayList<Point3d> q = new ArrayList<Point3d>();
		addFace(q, new Point3d(-w / 2, -h / 2, 0), new Vector3d(w, 0, 0), new Vector3d(0, h, 0), DIVISIONS);
		return quads(q);
	}
}
