// Working replacement of the framework class iras.modifiers.shapemodifiers.WarpModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Turns each vertex about the local y axis by f(z) degrees.
 */
public class WarpModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	public WarpModifier()
	{
		super("Warp", "0");
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double a = Math.toRadians(f(p.z));
		double c = Math.cos(a), s = Math.sin(a);
		double x = p.x * c + p.z * s;
		p.z = -p.x * s + p.z * c;
		p.x = x;
	}
}
