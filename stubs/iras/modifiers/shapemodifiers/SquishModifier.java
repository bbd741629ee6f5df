// Working replacement of the framework class iras.modifiers.shapemodifiers.SquishModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Scales the local z of each vertex by s = f(z) and its x and y by 1/sqrt(s), keeping the volume.
 */
public class SquishModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	public SquishModifier()
	{
		super("Squish", "1");
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double s = f(p.z);
		p.z *= s;
		if (s != 0)
		{
			double w = 1 / Math.sqrt(Math.abs(s));
			p.x *= w;
			p.y *= w;
		}
	}
}
