// Working replacement of the framework class iras.modifiers.shapemodifiers.TwistModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Turns each vertex about the local z axis by f(z) degrees.
 */
public class TwistModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	public TwistModifier()
	{
		super("Twist", "0");
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double a = Math.toRadians(f(p.z));
		double c = Math.cos(a), s = Math.sin(a);
		double x = p.x * c - p.y * s;
		p.y = p.x * s + p.y * c;
		p.x = x;
	}
}
