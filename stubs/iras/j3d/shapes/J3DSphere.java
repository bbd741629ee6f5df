// Working replacement of the framework class iras.j3d.shapes.J3DSphere (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A sphere of radius rMax round the origin.
 */
public class J3DSphere extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private static final int STACKS = 16, SLICES = 32;

	private double rMax = 10.0;

	public double getrMax() { return rMax; }

	public void setrMax(double rMax) { this.rMax = rMax; }

	protected J3DGeometry createGeometry()
	{
		double r = Math.abs(rMax);
		double[] radius = new double[STACKS + 1], z = new double[STACKS + 1];
		for (int i = 0; i <= STACKS; i++)
		{
			double theta = Math.PI * (STACKS - i) / STACKS;
			radius[i] = r * Math.sin(theta);
			z[i] = r * Math.cos(theta);
		}
		ArrayList<Point3d> quads = new ArrayList<Point3d>();
		addRevolution(quads, radius, z, SLICES);
		return quads(quads);
	}
}
