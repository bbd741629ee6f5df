// Working replacement of the framework class iras.modifiers.pathmodifiers.PathModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.pathmodifiers;

import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Places a system at the point of a path given by the phase (0..1). This base has no path and
 * places it at the origin; subclasses give the point.
 */
public class PathModifier extends Modifier
{
	private static final long serialVersionUID = 1L;

	private double phase = 0;

	public PathModifier()
	{
		setTypeName("Path");
	}

	public double getPhase()
	{
		return phase;
	}

	public void setPhase(double phase)
	{
		this.phase = phase;
		fireChangedEvent();
	}

	/** The point of the path at the current phase */
	public Point3d getPosition()
	{
		return new Point3d();
	}

	/** Sets t to P t, where P moves by getPosition() */
	public void apply(Transform3D t)
	{
		Transform3D m = new Transform3D();
		m.setTranslation(new Vector3d(getPosition()));
		t.mul(m, t);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof PathModifier)
			phase = ((PathModifier)m).phase;
	}
}
