package shape3d.tools.widgets;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.tools.Shape3DTool;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * The base class for tools that interact with a
 * {@link shape3d.widgets.ModifierWidget}. The tools gets the widget from the
 * current selected system.
 */
public abstract class WidgetTool extends Shape3DTool
{
	protected ModifierWidget widget = null;

	public WidgetTool()
	{
	}

	/**
	 * Builds the offset from the axis mask scaled by the drag length, so only the masked axes
	 * change.
	 */
	protected Vector3d getVectorOffset(MouseEvent e)
	{
		double length = getLength(e);
		Vector3d wOffset = getMask();
		wOffset.scale(length);
		return wOffset;
	}
	
	/**
	 * Clears the widget first, so later drags do nothing when nothing is selected or the first
	 * selected system holds no ModifierWidget. Only the first selected system is used.
	 */
	public void leftMousePressed(MouseEvent e)
	{
		widget = null;
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
		if (systems.size() <= 0)
			return;
		ShapeParticleSystem system = systems.get(0);
		if (system.getWidget() instanceof ModifierWidget)
			widget = (ModifierWidget) system.getWidget();
		if (widget != null)
			display(widget, true);
	}

	/**
	 * The gizmo of the first selected system is shown while a gizmo tool is active (a widget
	 * starts hidden).
	 */
	public void selected(boolean value)
	{
		super.selected(value);
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
		if (systems.size() > 0 && systems.get(0).getWidget() != null)
			display(systems.get(0).getWidget(), value);
	}

	private void display(Widget w, boolean value)
	{
		w.setDisplay(value);
		w.update();
	}

	protected ModifierWidget getWidget()
	{
		return widget;
	}
}
