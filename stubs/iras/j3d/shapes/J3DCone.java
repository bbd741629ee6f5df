// Working replacement of the framework class iras.j3d.shapes.J3DCone (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A closed cone along the z axis, centred on the origin: the base of radius maxOutterRadius at
 * z = -length/2, the tip at z = +length/2.
 */
public class J3DCone extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private static final int SLICES = 32, STEPS = 16, RINGS = 4;

	private double maxOutterRadius = 10.0;
	private double length = 20.0;

	public double getMaxOutterRadius() { return maxOutterRadius; }

	public void setMaxOutterRadius(double maxOutterRadius) { this.maxOutterRadius = maxOutterRadius; }

	public double getLength() { return length; }

	public void setLength(double length) { this.length = length; }

	protected J3DGeometry createGeometry()
	{
		double r = Math.abs(maxOutterRadius), h = Math.abs(length) / 2;
		ArrayList<Point3d> quads = new ArrayList<Point3d>();
		addRevolution(quads, 0, -h, r, -h, RINGS, SLICES);
		addRevolution(quads, r, -h, 0, h, STEPS, SLICES);
		return quads(quads);
	}
}
