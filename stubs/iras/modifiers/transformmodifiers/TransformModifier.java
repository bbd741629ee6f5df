// Working replacement of a framework class of iras.modifiers.transformmodifiers (the framework is not available here):
// the common base of the rotation, translation and scale modifiers, which TransformModifierList holds.
package iras.modifiers.transformmodifiers;

import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;

/**
 * A modifier that moves a whole system: it composes its own transform onto a transform.
 */
public abstract class TransformModifier extends Modifier
{
	private static final long serialVersionUID = 1L;

	/** Sets t to M t, where M is this modifier's transform (M acts after t on a point) */
	public abstract void apply(Transform3D t);
}
