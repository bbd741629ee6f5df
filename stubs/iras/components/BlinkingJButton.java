// Working replacement of the framework class iras.components.BlinkingJButton (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Button that alternates between its on and off icons while blinking.
 */
public class BlinkingJButton extends JButton
{
	private static final long serialVersionUID = 1L;

	private Icon onIcon = null;
	private Icon offIcon = null;
	private boolean on = false;
	private final Timer timer;

	/** @param period time between icon changes in milliseconds */
	public BlinkingJButton(int period)
	{
		timer = new Timer(period, new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				on = !on;
				setIcon(on ? onIcon : offIcon);
			}
		});
	}

	public void setOnIcon(Icon icon) { onIcon = icon; }

	public void setOffIcon(Icon icon) { offIcon = icon; }

	public boolean isBlinking() { return timer.isRunning(); }

	/** Starts or stops blinking; stopping shows the off icon */
	public void setBlink(boolean blink)
	{
		if (blink)
		{
			if (!timer.isRunning()) timer.start();
		}
		else
		{
			timer.stop();
			on = false;
			if (offIcon != null) setIcon(offIcon);
		}
	}
}
