// Working replacement of the framework class iras.modifiers.shapemodifiers.ShapeModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A modifier that reshapes the mesh of a system's helper shape. By default each vertex is taken
 * into the modifier's frame (its inverse transform), changed by modifyVertex when it lies inside
 * the bounds, and taken back.
 */
public abstract class ShapeModifier extends Modifier
{
	private static final long serialVersionUID = 1L;

	/** Applies this modifier to the mesh when enabled; the normals are computed again after */
	public void apply(J3DGeometry geo)
	{
		if (!isEnabled() || geo == null || !geo.isValid())
			return;
		modify(geo);
		geo.computeNormals();
	}

	protected void modify(J3DGeometry geo)
	{
		Transform3D t = getTransform();
		Transform3D it = getInverseTransform();
		Point3d p = new Point3d();
		for (int i = 0; i < geo.getNumVertices(); i++)
		{
			geo.getCoordinate(i, p);
			it.transform(p);
			if (!getBounds().inRange(p))
				continue;
			Vector3d n = geo.getNormal(i);
			it.transform(n);
			if (n.lengthSquared() > 0)
				n.normalize();
			modifyVertex(i, p, n, geo);
			t.transform(p);
			geo.setCoordinate(i, p);
		}
	}

	/**
	 * Changes one vertex, given in the modifier's frame with its unit normal there.
	 * @param index the vertex index in geo
	 */
	protected abstract void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo);
}
