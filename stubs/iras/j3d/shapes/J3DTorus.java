// Working replacement of the framework class iras.j3d.shapes.J3DTorus (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A ring round the z axis filling the radii rInner to rOuter in the xy plane (a tube of radius
 * (rOuter - rInner) / 2 round the circle of radius (rOuter + rInner) / 2).
 */
public class J3DTorus extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private static final int SLICES = 32, SIDES = 16;

	private double rOuter = 10.0;
	private double rInner = 5.0;

	public double getrOuter() { return rOuter; }

	public void setrOuter(double rOuter) { this.rOuter = rOuter; }

	public double getrInner() { return rInner; }

	public void setrInner(double rInner) { this.rInner = rInner; }

	protected J3DGeometry createGeometry()
	{
		double big = (Math.abs(rOuter) + Math.abs(rInner)) / 2;
		double tube = Math.abs(Math.abs(rOuter) - Math.abs(rInner)) / 2;
		double[] radius = new double[SIDES + 1], z = new double[SIDES + 1];
		for (int i = 0; i <= SIDES; i++)
		{
			double phi = 2 * Math.PI * (i % SIDES) / SIDES;
			radius[i] = big + tube * Math.cos(phi);
			z[i] = tube * Math.sin(phi);
		}
		ArrayList<Point3d> quads = new ArrayList<Point3d>();
		addRevolution(quads, radius, z, SLICES);
		return quads(quads);
	}
}
