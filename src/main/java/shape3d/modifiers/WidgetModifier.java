package shape3d.modifiers;

import shape3d.widgets.Widget;

/**
 * A modifier that can be placed and shown in the 3D view with a widget (gizmo).
 */
public interface WidgetModifier
{
	public Widget getWidget();
}
