// Working replacement of a framework class of iras.modifiers.transformmodifiers (the framework is not available here):
// the scale held by VerticesModifier.Vertex (addScale), written from its callers.
package iras.modifiers.transformmodifiers;

import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * A scaling by a factor per axis, 1 by default.
 */
public class ScaleModifier extends TransformModifier
{
	private static final long serialVersionUID = 1L;

	private Vector3d scale = new Vector3d(1, 1, 1);

	public ScaleModifier()
	{
		setTypeName("Scale");
	}

	/** The factors (the modifier's own vector) */
	public Vector3d getScale()
	{
		return scale;
	}

	public void setScale(Vector3d s)
	{
		scale.set(s);
		fireChangedEvent();
	}

	public void addScale(Vector3d s)
	{
		scale.add(s);
		fireChangedEvent();
	}

	public void apply(Transform3D t)
	{
		Transform3D m = new Transform3D();
		m.setScale(scale);
		t.mul(m, t);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof ScaleModifier)
			scale.set(((ScaleModifier)m).scale);
	}
}
