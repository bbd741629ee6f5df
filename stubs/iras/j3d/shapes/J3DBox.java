// Working replacement of the framework class iras.j3d.shapes.J3DBox (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * An axis-aligned box centred on the origin: width along x, height along y, depth along z. Each
 * face is cut into (divisions + 1) x (divisions + 1) quadrilaterals. A box of infinite size
 * (e.g. unbounded modifier bounds) has no mesh.
 */
public class J3DBox extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private double width = 10.0;
	private double height = 10.0;
	private double depth = 10.0;
	private int divisions = 3;

	public double getWidth() { return width; }

	public void setWidth(double width) { this.width = width; }

	public double getHeight() { return height; }

	public void setHeight(double height) { this.height = height; }

	public double getDepth() { return depth; }

	public void setDepth(double depth) { this.depth = depth; }

	public void setDivisions(int divisions) { this.divisions = Math.max(0, divisions); }

	protected J3DGeometry createGeometry()
	{
		double w = Math.abs(width), h = Math.abs(height), d = Math.abs(depth);
		if (Double.isInfinite(w) || Double.isInfinite(h) || Double.isInfinite(d) || Double.isNaN(w + h + d))
			return new J3DGeometry(J3DGeometry.QUADS);
		int n = divisions + 1;
		ArrayList<Point3d> q = new ArrayList<Point3d>();
		addFace(q, new Point3d(w / 2, -h / 2, -d / 2), new Vector3d(0, h, 0), new Vector3d(0, 0, d), n);
		addFace(q, new Point3d(-w / 2, -h / 2, -d / 2), new Vector3d(0, 0, d), new Vector3d(0, h, 0), n);
		addFace(q, new Point3d(-w / 2, h / 2, -d / 2), new Vector3d(0, 0, d), new Vector3d(w, 0, 0), n);
		addFace(q, new Point3d(-w / 2, -h / 2, -d / 2), new Vector3d(w, 0, 0), new Vector3d(0, 0, d), n);
		addFace(q, new Point3d(-w / 2, -h / 2, d / 2), new Vector3d(w, 0, 0), new Vector3d(0, h, 0), n);
		addFace(q, new Point3d(-w / 2, -h / 2, -d / 2), new Vector3d(0, h, 0), new Vector3d(w, 0, 0), n);
		return quads(q);
	}
}
