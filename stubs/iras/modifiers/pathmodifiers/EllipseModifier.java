// Working replacement of the framework class iras.modifiers.pathmodifiers.EllipseModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.pathmodifiers;

import iras.modifiers.Modifier;

import javax.vecmath.Point3d;

/**
 * A path modifier moving along the ellipse (a cos 2&pi;&phi;, b sin 2&pi;&phi;, 0).
 */
public class EllipseModifier extends PathModifier
{
	private static final long serialVersionUID = 1L;

	private double a = 1;
	private double b = 1;

	public EllipseModifier()
	{
		setTypeName("Ellipse");
	}

	public double getA()
	{
		return a;
	}

	public void setA(double a)
	{
		this.a = a;
		fireChangedEvent();
	}

	public double getB()
	{
		return b;
	}

	public void setB(double b)
	{
		this.b = b;
		fireChangedEvent();
	}

	public Point3d getPosition()
	{
		double angle = 2 * Math.PI * getPhase();
		return new Point3d(a * Math.cos(angle), b * Math.sin(angle), 0);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof EllipseModifier)
		{
			a = ((EllipseModifier)m).a;
			b = ((EllipseModifier)m).b;
		}
	}
}
