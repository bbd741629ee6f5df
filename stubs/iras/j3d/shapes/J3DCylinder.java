// Working replacement of the framework class iras.j3d.shapes.J3DCylinder (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A capped cylinder of radius outerRadius along the z axis, from z = -length/2 to +length/2.
 */
public class J3DCylinder extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private static final int SLICES = 32, STEPS = 16, RINGS = 4;

	private double outerRadius = 10.0;
	private double length = 20.0;

	public double getOuterRadius() { return outerRadius; }

	public void setOuterRadius(double outerRadius) { this.outerRadius = outerRadius; }

	public double getLength() { return length; }

	public void setLength(double length) { this.length = length; }

	protected J3DGeometry createGeometry()
	{
		double r = Math.abs(outerRadius), h = Math.abs(length) / 2;
		ArrayList<Point3d> quads = new ArrayList<Point3d>();
		addRevolution(quads, 0, -h, r, -h, RINGS, SLICES);
		addRevolution(quads, r, -h, r, h, STEPS, SLICES);
		addRevolution(quads, r, h, 0, h, RINGS, SLICES);
		return quads(quads);
	}
}
