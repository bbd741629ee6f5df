// Working replacement of the framework class iras.modifiers.TransformModifierList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers;

import iras.modifiers.transformmodifiers.TransformModifier;

import javax.media.j3d.Transform3D;

/**
 * Rotations, translations and scalings composed into one transform. The first modifier of the
 * list acts first on a point: T = Mn ... M2 M1.
 */
public class TransformModifierList extends ModifierList<TransformModifier>
{
	private static final long serialVersionUID = 1L;

	public TransformModifierList()
	{
		super(TransformModifier.class);
	}

	/** The composed transform of the enabled modifiers (a new object) */
	public Transform3D apply()
	{
		Transform3D t = new Transform3D();
		for (int i = 0; i < size(); i++)
		{
			TransformModifier m = get(i);
			if (m.isEnabled())
				m.apply(t);
		}
		return t;
	}
}
