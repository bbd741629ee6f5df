// Working replacement of the framework class iras.modifiers.shapemodifiers.CurvatureModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Bends the local z axis into the curve y = f(z): each vertex moves with the curve and its cross-section turns to stay perpendicular to it.
 */
public class CurvatureModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	public CurvatureModifier()
	{
		super("Curvature", "0");
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double h = 1e-3 * (1 + Math.abs(p.z));
		double slope = (f(p.z + h) - f(p.z - h)) / (2 * h);
		double w = 1 / Math.sqrt(1 + slope * slope);
		double y = p.y;
		p.y = f(p.z) + y * w;
		p.z = p.z - y * slope * w;
	}
}
