// Working replacement of the framework class iras.modifiers.shapemodifiers.ThicknessModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Moves each vertex along its normal by f(z).
 */
public class ThicknessModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	public ThicknessModifier()
	{
		super("Thickness", "0");
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double d = f(p.z);
		p.scaleAdd(d, normal, p);
	}
}
