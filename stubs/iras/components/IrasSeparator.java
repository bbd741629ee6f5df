// Working replacement of the framework class iras.components.IrasSeparator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Horizontal separator line with a title at its left.
 */
public class IrasSeparator extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();

	public IrasSeparator()
	{
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 0, 4);
		add(label, c);
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		add(new JSeparator(), c);
	}

	public void setTitle(String title) { label.setText(title); }

	public String getTitle() { return label.getText(); }
}
