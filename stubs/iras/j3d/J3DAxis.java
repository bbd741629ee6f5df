// Working replacement of a framework class of iras.j3d (the framework is not available here):
// the axis node of the universe and of each particle system, written from its callers.
package iras.j3d;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Three lines from the origin along +x (red), +y (green) and +z (blue), drawn as its
 * AxisParameters say; it follows changes of the parameters.
 */
public class J3DAxis extends BranchGroup implements ParametersChangedListener
{
	private AxisParameters parameters = null;
	private final Shape3D shape = new Shape3D();

	public J3DAxis()
	{
		setCapability(ALLOW_DETACH);
		setCapability(Node.ALLOW_PARENT_READ);
		shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		shape.setPickable(false);
		addChild(shape);
	}

	public AxisParameters getParameters()
	{
		return parameters;
	}

	public void setParameters(AxisParameters parameters)
	{
		if (this.parameters != null)
			this.parameters.removeChangedListener(this);
		this.parameters = parameters;
		if (parameters != null)
			parameters.addChangedListener(this);
		refresh();
	}

	public void parametersChanged(ParametersChangedEvent evt)
	{
		refresh();
	}

	/** Stops following the parameters */
	public void dispose()
	{
		setParameters(null);
	}

	private void refresh()
	{
		AxisParameters p = parameters;
		if (p == null || !p.visible || p.length <= 0)
		{
			shape.setGeometry(null);
			return;
		}
		LineArray lines = new LineArray(6, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		Color3f[] colors = { new Color3f(1f, 0f, 0f), new Color3f(0f, 1f, 0f), new Color3f(0f, 0.4f, 1f) };
		for (int i = 0; i < 3; i++)
		{
			double[] end = new double[3];
			end[i] = p.length;
			lines.setCoordinate(2 * i, new Point3d());
			lines.setCoordinate(2 * i + 1, new Point3d(end));
			lines.setColor(2 * i, colors[i]);
			lines.setColor(2 * i + 1, colors[i]);
		}
		Appearance app = new Appearance();
		app.setLineAttributes(new LineAttributes((float)Math.max(1, p.width), LineAttributes.PATTERN_SOLID, false));
		shape.setGeometry(lines);
		shape.setAppearance(app);
	}
}
