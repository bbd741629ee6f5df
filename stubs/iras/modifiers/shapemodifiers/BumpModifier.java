// Working replacement of the framework class iras.modifiers.shapemodifiers.BumpModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Raises a bump round the modifier's position: each vertex moves along its normal by f(d), d
 * being its distance from the modifier's origin.
 */
public class BumpModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	public BumpModifier()
	{
		super("Bump", "0");
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double d = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
		p.scaleAdd(f(d), normal, p);
	}
}
