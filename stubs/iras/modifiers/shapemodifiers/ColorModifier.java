// Working replacement of the framework class iras.modifiers.shapemodifiers.ColorModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Paints the vertices inside its bounds with one colour (the mesh then uses per-vertex colours).
 */
public class ColorModifier extends ShapeModifier
{
	private static final long serialVersionUID = 1L;

	private Color3f color = new Color3f(1f, 1f, 1f);

	public ColorModifier()
	{
		setTypeName("Color");
	}

	public Color3f getColor()
	{
		return new Color3f(color);
	}

	public void setColor(Color3f color)
	{
		this.color.set(color);
		fireChangedEvent();
	}

	protected void modify(J3DGeometry geo)
	{
		geo.setUseIndividualColors(true);
		super.modify(geo);
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		float[] c = geo.getColors();
		c[3 * index] = color.x;
		c[3 * index + 1] = color.y;
		c[3 * index + 2] = color.z;
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof ColorModifier)
			color.set(((ColorModifier)m).color);
	}
}
