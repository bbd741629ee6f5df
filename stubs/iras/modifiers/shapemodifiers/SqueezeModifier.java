// Working replacement of the framework class iras.modifiers.shapemodifiers.SqueezeModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Scales the cross-section (x and y) of each vertex by f(z).
 */
public class SqueezeModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	public SqueezeModifier()
	{
		super("Squeeze", "1");
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double s = f(p.z);
		p.x *= s;
		p.y *= s;
	}
}
