// Working replacement of the framework class iras.shapes.parameters.IrasShapeParameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.shapes.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

import javax.vecmath.Color3f;

/**
 * Display settings of a shape: colour, line width, point size of the vertex markers,
 * transparency (0 opaque .. 1 invisible) and fill type (0 points, 1 outlines, 2 filled, as
 * javax.media.j3d.PolygonAttributes).
 */
public class IrasShapeParameters extends Parameters
{
	private static final long serialVersionUID = 1L;

	public Color3f color;
	public float lineWidth;
	public int pointSize;
	public double transparency;
	public int fillType;

	public IrasShapeParameters()
	{
		setDefault();
	}

	public void setDefault()
	{
		color = new Color3f(1f, 1f, 1f);
		lineWidth = 1f;
		pointSize = 0;
		transparency = 0;
		fillType = 1;
	}

	public void copy(Parameters p)
	{
		if (!(p instanceof IrasShapeParameters))
			return;
		IrasShapeParameters s = (IrasShapeParameters)p;
		color = new Color3f(s.color);
		lineWidth = s.lineWidth;
		pointSize = s.pointSize;
		transparency = s.transparency;
		fillType = s.fillType;
		update();
	}

	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		if (color == null)
			color = new Color3f(1f, 1f, 1f);
		return this;
	}
}
