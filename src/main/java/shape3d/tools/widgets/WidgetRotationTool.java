package shape3d.tools.widgets;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

/**
 * The WidgetRotationTool allows the user to rotate a
 * {@link shape3d.widgets.ModifierWidget}. It sets the rotation on the widget.
 */
public class WidgetRotationTool extends WidgetTool
{

	public WidgetRotationTool()
	{
		setName("Rotate Gizmo Tool");
	}

	/**
	 * Damps rotation: the masked drag length is cut to a fifth before it is added.
	 */
	protected Vector3d getVectorOffset(MouseEvent e)
	{
		Vector3d wOffset = super.getVectorOffset(e);
		wOffset.scale(0.2);
		return wOffset;
	}

	public void leftMouseDragged(MouseEvent e)
	{
		if (widget == null)
			return;

		Vector3d wOffset = getVectorOffset(e);
		// Rotation accumulates: each drag step adds to the widget's current angles.
		Vector3d rot = widget.getRotation();
		rot.add(wOffset);
		widget.setRotation(rot.x, rot.y, rot.z);
		widget.update();
	}
}
