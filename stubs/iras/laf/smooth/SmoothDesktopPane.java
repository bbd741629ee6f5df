// Working replacement of the framework class iras.laf.smooth.SmoothDesktopPane (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.smooth;

import iras.laf.jtattoo.components.CustomInternalFrame;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Desktop of the main window, painted with anti-aliasing. Adds frames maximized and selected,
 * and arranges them (cascade, tile).
 */
public class SmoothDesktopPane extends JDesktopPane
{
	private static final long serialVersionUID = 1L;

	public SmoothDesktopPane() {}

	@Override
	protected void paintComponent(Graphics g)
	{
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}

	/** The front-most shown frame (null if none): a frame put in front with setPosition is on top though not selected */
	public JInternalFrame getFrameOnTop()
	{
		for (java.awt.Component c : getComponents())
			if (c instanceof JInternalFrame && c.isVisible()) return (JInternalFrame)c;
		return null;
	}

	/** Adds the frame (once), shows it maximized and selects it */
	public void addInternalFrame(CustomInternalFrame frame)
	{
		if (frame == null) return;
		if (frame.getDesktopPane() != this) add(frame);
		frame.setVisible(true);
		try
		{
			if (frame.isIcon()) frame.setIcon(false);
			frame.setMaximum(true);
			frame.setSelected(true);
		}
		catch (PropertyVetoException e) {}
		moveToFront(frame);
	}

	private ArrayList<JInternalFrame> arrangeable()
	{
		ArrayList<JInternalFrame> list = new ArrayList<JInternalFrame>();
		for (JInternalFrame f : getAllFrames())
		{
			if (!f.isVisible() || f.isIcon()) continue;
			try { f.setMaximum(false); }
			catch (PropertyVetoException e) {}
			list.add(f);
		}
		return list;
	}

	/** Overlapping frames, each offset from the previous one */
	public void cascade()
	{
		ArrayList<JInternalFrame> frames = arrangeable();
		int n = frames.size();
		if (n == 0) return;
		int step = 24;
		int w = Math.max(200, getWidth() - step * (n - 1));
		int h = Math.max(150, getHeight() - step * (n - 1));
		for (int i = 0; i < n; i++)
		{
			JInternalFrame f = frames.get(n - 1 - i);
			f.setBounds(i * step, i * step, w, h);
			moveToFront(f);
		}
	}

	/** Frames side by side in a grid filling the desktop */
	public void tile()
	{
		ArrayList<JInternalFrame> frames = arrangeable();
		int n = frames.size();
		if (n == 0) return;
		int cols = (int)Math.ceil(Math.sqrt(n));
		int rows = (int)Math.ceil((double)n / cols);
		int w = getWidth() / cols, h = getHeight() / rows;
		for (int i = 0; i < n; i++)
			frames.get(i).setBounds((i % cols) * w, (i / cols) * h, w, h);
	}
}
