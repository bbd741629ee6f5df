// Working replacement of the framework class iras.components.IrasCollapsiblePanel (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.Color;
import java.lang.reflect.Field;

import javax.swing.border.Border;

import org.jdesktop.swingx.JXTaskPane;

/**
 * Titled panel that folds its content (SwingX JXTaskPane); the title bar colour can be set per
 * panel.
 */
public class IrasCollapsiblePanel extends JXTaskPane
{
	private static final long serialVersionUID = 1L;

	private Color menuBackground = null;

	public IrasCollapsiblePanel() {}

	/** Colour of the title bar */
	public void setMenuBackground(Color c)
	{
		menuBackground = c;
		applyMenuBackground();
		repaint();
	}

	public Color getMenuBackground() { return menuBackground; }

	@Override
	public void updateUI()
	{
		super.updateUI();
		applyMenuBackground();
	}

	/** The task pane border paints the title from these colours of its own */
	private void applyMenuBackground()
	{
		if (menuBackground == null) return;
		Border b = getBorder();
		if (b == null) return;
		Color c0 = menuBackground;
		boolean dark = (c0.getRed() * 299 + c0.getGreen() * 587 + c0.getBlue() * 114) / 1000 < 128;
		String[] names = { "titleBackgroundGradientStart", "titleBackgroundGradientEnd", "specialTitleBackground",
				"titleForeground" };
		for (String name : names)
		{
			Color value = name.endsWith("End") ? c0.brighter() : c0;
			if (name.equals("titleForeground")) value = dark ? Color.WHITE : Color.BLACK;
			for (Class<?> c = b.getClass(); c != null; c = c.getSuperclass())
			{
				try
				{
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					f.set(b, value);
					break;
				}
				catch (NoSuchFieldException e) { /* look in the superclass */ }
				catch (Exception e) { break; }
			}
		}
	}
}
