// Working replacement of the framework class iras.j3d.shapes.J3DSphere (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A sphere of radius rMax round the origin, hollow inside rMin when rMin is above 0.
 */
public class J3DSphere extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private static final int STACKS = 16, SLICES = 32;

	private double rMax = 10.0;
	private double rMin = 0.0;

	public double getrMax() { return rMax; }

	public void setrMax(double rMax) { this.rMax = rMax; }

	public double getrMin() { return rMin; }

	public void setrMin(double rMin) { this.rMin = rMin; }

	protected J3DGeometry createGeometry()
	{
		ArrayList<Point3d> quads = new ArrayList<Point3d>();
		addShell(quads, Math.abs(rMax), true);
		if (rMin > 0 && rMin < Math.abs(rMax))
			addShell(quads, rMin, false);
		return quads(quads);
	}

	private static void addShell(ArrayList<Point3d> quads, double r, boolean outward)
	{
		double[] radius = new double[STACKS + 1], z = new double[STACKS + 1];
		for (int i = 0; i <= STACKS; i++)
		{
			double theta = Math.PI * (outward ? STACKS - i : i) / STACKS;
			radius[i] = r * Math.sin(theta);
			z[i] = r * Math.cos(theta);
		}
		addRevolution(quads, radius, z, SLICES);
	}
}
