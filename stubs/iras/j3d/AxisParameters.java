// Working replacement of the framework class iras.j3d.AxisParameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import iras.parameters.Parameters;

/**
 * Settings of an axis triad: the length of the axes, their line width and whether they are shown.
 */
public class AxisParameters extends Parameters
{
	private static final long serialVersionUID = 1L;

	public double length;
	public double width;
	public boolean visible;

	public AxisParameters()
	{
		setDefault();
	}

	public void setDefault()
	{
		length = 50;
		width = 1;
		visible = true;
	}

	public void copy(Parameters p)
	{
		if (!(p instanceof AxisParameters))
			return;
		AxisParameters a = (AxisParameters)p;
		length = a.length;
		width = a.width;
		visible = a.visible;
		update();
	}
}
