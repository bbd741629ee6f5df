// Working replacement of the framework class iras.modifiers.shapemodifiers.TextureDisplacementModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;
import iras.textures.TextureList;

import java.io.ObjectStreamException;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Moves each vertex along its normal by f(t), t being the value of the textures (noise) at the
 * vertex's position in the modifier's frame.
 */
public class TextureDisplacementModifier extends ShapeFunctionModifier implements GenericEventListener
{
	private static final long serialVersionUID = 1L;

	private TextureList textures = new TextureList();

	public TextureDisplacementModifier()
	{
		super("Texture Displacement", "0");
		textures.addChangedListener(this);
	}

	public TextureList getTextures()
	{
		return textures;
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		double t = textures.apply(p.x, p.y, p.z, 0);
		p.scaleAdd(f(t), normal, p);
	}

	/** The textures changed */
	public void eventPerformed(GenericEvent evt)
	{
		fireChangedEvent();
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof TextureDisplacementModifier)
		{
			textures.clear();
			textures.add(((TextureDisplacementModifier)m).textures);
		}
	}

	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		if (textures == null)
			textures = new TextureList();
		textures.addChangedListener(this);
		return this;
	}
}
