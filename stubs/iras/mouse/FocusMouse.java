// Working replacement of the framework class iras.mouse.FocusMouse (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mouse;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Gives the keyboard focus to the component the user presses a mouse button on, so its key
 * listeners get the keys.
 */
public class FocusMouse extends MouseAdapter
{
	public FocusMouse() {}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (e.getComponent() != null && !e.getComponent().hasFocus()) e.getComponent().requestFocusInWindow();
	}
}
