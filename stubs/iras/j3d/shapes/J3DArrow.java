// Working replacement of the framework class iras.j3d.shapes.J3DArrow (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.shapes.parameters.ArrowParameters;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * An arrow from the origin along +z: a shaft (base) cylinder, then a cone head.
 */
public class J3DArrow extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private static final int SLICES = 16;

	public J3DArrow()
	{
		super(new ArrowParameters());
	}

	public ArrowParameters getParameters()
	{
		return (ArrowParameters)parameters;
	}

	public void setBaseLength(double length) { getParameters().baseLength = length; }

	public void setBaseRadius(double radius) { getParameters().baseRadius = radius; }

	public void setHeadLength(double length) { getParameters().headLength = length; }

	public void setHeadRadius(double radius) { getParameters().headRadius = radius; }

	protected J3DGeometry createGeometry()
	{
		ArrowParameters a = getParameters();
		double bl = Math.abs(a.baseLength), br = Math.abs(a.baseRadius);
		double hl = Math.abs(a.headLength), hr = Math.abs(a.headRadius);
		double[] radius = { 0, br, br, hr, 0 };
		double[] z = { 0, 0, bl, bl, bl + hl };
		ArrayList<Point3d> quads = new ArrayList<Point3d>();
		addRevolution(quads, radius, z, SLICES);
		return quads(quads);
	}
}
