// Working replacement of the framework class iras.laf.jtattoo.components.GroupButton (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import iras.commands.Command;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A desktop/toolbar item that runs its command when clicked: a large button (large icon and
 * text) for the desktop groups, a small button (small icon) for the toolbar. The tooltip is the
 * command's description. The buttons are not serialized; they are built again after loading.
 */
public class GroupButton extends GroupItem implements ActionListener
{
	private static final long serialVersionUID = 1L;

	protected String text;
	protected String large_icon;
	protected String small_icon;
	protected Command command;
	protected Color background;

	private transient AbstractButton large_Button = null;
	private transient AbstractButton small_Button = null;

	public GroupButton(String text, String largeIconPath, String smallIconPath, Command command, Color background)
	{
		this.text = text;
		this.large_icon = largeIconPath;
		this.small_icon = smallIconPath;
		this.command = command;
		this.background = background;
	}

	public String getText() { return text; }

	public Command getCommand() { return command; }

	public AbstractButton getLarge_Button()
	{
		if (large_Button == null) large_Button = createLargeButton();
		return large_Button;
	}

	public AbstractButton getSmall_Button()
	{
		if (small_Button == null) small_Button = createSmallButton();
		return small_Button;
	}

	@Override
	public JComponent getLargeComponent() { return getLarge_Button(); }

	@Override
	public JComponent getSmallComponent() { return getSmall_Button(); }

	/** Builds the button of the desktop groups */
	protected AbstractButton createLargeButton()
	{
		JButton b = new JButton(text);
		ImageIcon icon = loadIcon(large_icon);
		if (icon != null) b.setIcon(icon);
		b.setToolTipText(getToolTip());
		b.setFont(new Font("Dialog", Font.PLAIN, 11));
		if (background != null) b.setBackground(background);
		b.setFocusPainted(false);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setIconTextGap(2);
		Dimension d = new Dimension(96, 96);
		b.setPreferredSize(d);
		b.setMinimumSize(d);
		b.addActionListener(this);
		return b;
	}

	/** Builds the button of the toolbar */
	protected AbstractButton createSmallButton()
	{
		JButton b = new JButton();
		ImageIcon icon = loadIcon(small_icon);
		if (icon != null) b.setIcon(icon);
		else b.setText(text);
		b.setToolTipText(getToolTip());
		b.setBorderPainted(false);
		b.setContentAreaFilled(false);
		b.setFocusPainted(false);
		Dimension d = new Dimension(40, 40);
		b.setPreferredSize(d);
		b.setMinimumSize(d);
		b.setMaximumSize(d);
		b.addActionListener(this);
		return b;
	}

	private String getToolTip()
	{
		String description = command != null ? command.getDescription() : null;
		if (description == null || description.isEmpty()) return text;
		return text + ": " + description;
	}

	/** Class-path icon, or null if the resource is missing */
	protected ImageIcon loadIcon(String path)
	{
		if (path == null) return null;
		URL url = getClass().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	/** Runs the command */
	public void actionPerformed(ActionEvent evt)
	{
		if (command != null) command.execute();
	}

	/** Releases the buttons (the spelling is the one the subclasses call) */
	public void dipose()
	{
		release(large_Button);
		release(small_Button);
		large_Button = null;
		small_Button = null;
	}

	private void release(AbstractButton b)
	{
		if (b == null) return;
		b.removeActionListener(this);
		if (b.getParent() != null) b.getParent().remove(b);
	}

	/** After loading: the buttons are built again on demand */
	public Object readResolve()
	{
		large_Button = null;
		small_Button = null;
		return this;
	}
}
