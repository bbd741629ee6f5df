package shape3d.tools.widgets;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

/**
 * The WidgetTranslationTool allows the user to move a
 * {@link shape3d.widgets.ModifierWidget}. It sets the translation on the widget.
 */
public class WidgetTranslationTool extends WidgetTool
{

	public WidgetTranslationTool()
	{
		setName("Translate Widget Tool");
	}

	/**
	 * Uses the world drag offset, restricted to the masked axes, rather than the base
	 * mask-times-length offset.
	 */
	protected Vector3d getVectorOffset(MouseEvent e)
	{
		Vector3d wOffset = getWorldOffset(e);
		applyMask(wOffset);
		return wOffset;
	}

	public void leftMouseDragged(MouseEvent e)
	{
		// Any exception in a drag step is caught and dropped, so it never reaches the caller of
		// this handler.
		try
		{
			if (widget == null)
				return;
	
			Vector3d wOffset = getVectorOffset(e);
			Vector3d trans = widget.getTranslation();
			trans.add(wOffset);
			widget.setTranslation(trans.x, trans.y, trans.z);
			widget.update();
		}
		catch (Exception ex)
		{
		}
	}
}
