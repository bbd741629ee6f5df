// Working replacement of the framework class iras.shapes.parameters.ArrowParameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Dimensions of an arrow: a shaft (base) of baseLength and baseRadius, then a cone head of
 * headLength and headRadius.
 */
public class ArrowParameters extends IrasShapeParameters
{
	private static final long serialVersionUID = 1L;

	public double baseLength;
	public double baseRadius;
	public double headLength;
	public double headRadius;

	public ArrowParameters()
	{
		setDefault();
	}

	public void setDefault()
	{
		super.setDefault();
		baseLength = 1.0;
		baseRadius = 0.0625;
		headLength = 0.5;
		headRadius = 0.25;
	}

	public void copy(Parameters p)
	{
		if (p instanceof ArrowParameters)
		{
			ArrowParameters a = (ArrowParameters)p;
			baseLength = a.baseLength;
			baseRadius = a.baseRadius;
			headLength = a.headLength;
			headRadius = a.headRadius;
		}
		super.copy(p);
	}
}
