// Working replacement of the framework class iras.laf.jtattoo.components.CustomInternalFrame (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * Internal frame of the program's desktop whose frame icon comes from the resource named by
 * getIconName_16() (getIconName_32() names the large icon).
 */
public abstract class CustomInternalFrame extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	public CustomInternalFrame()
	{
		super("", true, true, true, true);
		ImageIcon icon = loadIcon(getIconName_16());
		if (icon != null) setFrameIcon(icon);
	}

	/** Resource name of the 16 pixel icon (null = none) */
	protected abstract String getIconName_16();

	/** Resource name of the 32 pixel icon (null = none) */
	protected abstract String getIconName_32();

	/** Class-path icon, or null */
	protected ImageIcon loadIcon(String name)
	{
		if (name == null) return null;
		URL url = getClass().getResource(name);
		return url == null ? null : new ImageIcon(url);
	}
}
