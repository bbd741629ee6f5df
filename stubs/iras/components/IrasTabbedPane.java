// Working replacement of the framework class iras.components.IrasTabbedPane (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tab headers can have their own colours.
 */
public class IrasTabbedPane extends JTabbedPane
{
	private static final long serialVersionUID = 1L;

	public IrasTabbedPane() {}

	/** Adds a tab whose header has the given colour */
	public void addTab(Component comp, String title, Color color)
	{
		addTab(title, comp);
		if (color != null) setBackgroundAt(getTabCount() - 1, color);
	}
}
