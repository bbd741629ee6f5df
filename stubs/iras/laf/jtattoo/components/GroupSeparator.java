// Working replacement of the framework class iras.laf.jtattoo.components.GroupSeparator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Vertical separator between toolbar items.
 */
public class GroupSeparator extends GroupItem
{
	private static final long serialVersionUID = 1L;

	private transient JSeparator large = null;
	private transient JSeparator small = null;

	public GroupSeparator() {}

	@Override
	public JComponent getLargeComponent()
	{
		if (large == null) large = create(64);
		return large;
	}

	@Override
	public JComponent getSmallComponent()
	{
		if (small == null) small = create(36);
		return small;
	}

	private static JSeparator create(int height)
	{
		JSeparator s = new JSeparator(SwingConstants.VERTICAL);
		Dimension d = new Dimension(6, height);
		s.setPreferredSize(d);
		s.setMinimumSize(d);
		s.setMaximumSize(d);
		return s;
	}
}
