// Working replacement of the framework class iras.laf.jtattoo.components.GroupItem (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * An item of a desktop Group or of a DesktopToolbar. The item itself is a plain serializable
 * object (toolbars are saved to a file); its Swing parts are built on demand: a large component
 * for the desktop groups and a small one for the toolbar.
 */
public abstract class GroupItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Component shown in a desktop group */
	public abstract JComponent getLargeComponent();

	/** Component shown in a toolbar */
	public abstract JComponent getSmallComponent();
}
