// Working replacement of the framework class iras.components.ColorJButton (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Button showing a colour; a click opens a colour chooser and, if a colour was chosen, stores it
 * and then notifies the button's ActionListeners.
 */
public class ColorJButton extends JButton
{
	private static final long serialVersionUID = 1L;

	private Color color = Color.WHITE;

	public ColorJButton() {}

	public ColorJButton(Color color)
	{
		setColor(color);
	}

	public Color getColor() { return color; }

	public void setColor(Color color)
	{
		if (color == null) return;
		this.color = color;
		repaint();
	}

	@Override
	protected void fireActionPerformed(ActionEvent event)
	{
		Color c = JColorChooser.showDialog(getTopLevelAncestor(), "Choose a colour", color);
		if (c == null) return;
		setColor(c);
		super.fireActionPerformed(event);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int m = Math.max(3, Math.min(getWidth(), getHeight()) / 5);
		g.setColor(color);
		g.fillRect(m, m, getWidth() - 2 * m, getHeight() - 2 * m);
		g.setColor(Color.DARK_GRAY);
		g.drawRect(m, m, getWidth() - 2 * m - 1, getHeight() - 2 * m - 1);
	}

	@Override
	public String toString()
	{
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}
}
