// Working replacement of the framework class iras.modifiers.transformmodifiers.TranslationModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.transformmodifiers;

import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * A translation by a vector.
 */
public class TranslationModifier extends TransformModifier
{
	private static final long serialVersionUID = 1L;

	private Vector3d translation = new Vector3d();

	public TranslationModifier()
	{
		setTypeName("Translation");
	}

	/** The translation (the modifier's own vector; edits are live) */
	public Vector3d getTranslation()
	{
		return translation;
	}

	public void setTranslation(Vector3d v)
	{
		translation.set(v);
		fireChangedEvent();
	}

	public void addTranslation(Vector3d v)
	{
		translation.add(v);
		fireChangedEvent();
	}

	public void apply(Transform3D t)
	{
		Transform3D m = new Transform3D();
		m.setTranslation(translation);
		t.mul(m, t);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof TranslationModifier)
			translation.set(((TranslationModifier)m).translation);
	}
}
