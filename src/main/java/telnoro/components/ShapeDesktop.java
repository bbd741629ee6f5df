package telnoro.components;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Desktop of sub-frames inside a module frame (camera views, channel maps). Frames added with
 * addFrame are watched through the InternalFrameListener hooks. After tile() the grid is laid out
 * again whenever the desktop is resized.
 */
public class ShapeDesktop extends JDesktopPane implements InternalFrameListener {

	private static final long serialVersionUID = 1L;

	/** Grid of the last tile() (0 = frames are not tiled) */
	private int tileColumns = 0, tileRows = 0;

	public ShapeDesktop() {
		super();
		setBackground(new Color(60, 60, 60));
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (tileColumns > 0)
					layoutTiles();
			}
		});
	}

	/** Builds the sub-frames; subclasses override it */
	public void initialize() {
	}

	/** Adds and shows a frame */
	public void addFrame(JInternalFrame frame) {
		frame.addInternalFrameListener(this);
		add(frame);
		frame.setVisible(true);
	}

	/** Removes every frame (ShapeSubFrames are cleared) */
	public void clear() {
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			frames[i].removeInternalFrameListener(this);
			if (frames[i] instanceof ShapeSubFrame)
				((ShapeSubFrame) frames[i]).clear();
			else
				frames[i].dispose();
			remove(frames[i]);
		}
		tileColumns = tileRows = 0;
		repaint();
	}

	/** Frames taking part in tile() and cascade(), in their order */
	protected JInternalFrame[] getVisibleFrames() {
		ArrayList<JInternalFrame> list = new ArrayList<JInternalFrame>();
		JInternalFrame[] frames = getAllFrames();
		// getAllFrames lists the front frame first: reverse to keep the order they were added
		for (int i = frames.length - 1; i >= 0; i--)
			if (frames[i].isVisible() && !frames[i].isIcon())
				list.add(frames[i]);
		return list.toArray(new JInternalFrame[list.size()]);
	}

	/** Tiles the frames in a grid as square as possible */
	public void tile() {
		int n = getVisibleFrames().length;
		if (n == 0)
			return;
		int columns = (int) Math.ceil(Math.sqrt(n));
		tile(columns, (int) Math.ceil(n / (double) columns));
	}

	/** Tiles the frames in a grid of the given number of columns and rows */
	public void tile(int columns, int rows) {
		tileColumns = Math.max(1, columns);
		tileRows = Math.max(1, rows);
		layoutTiles();
	}

	private void layoutTiles() {
		JInternalFrame[] frames = getVisibleFrames();
		int w = getWidth() / tileColumns;
		int h = getHeight() / tileRows;
		for (int i = 0; i < frames.length; i++) {
			JInternalFrame f = frames[i];
			if (f == null)
				continue;
			unmaximize(f);
			int c = i % tileColumns, r = i / tileColumns;
			f.setBounds(c * w, r * h, w, h);
		}
		revalidate();
		repaint();
	}

	/** Places the frames one over the other, each shifted down and right */
	public void cascade() {
		tileColumns = tileRows = 0;
		JInternalFrame[] frames = getVisibleFrames();
		int step = 25;
		int w = Math.max(100, getWidth() - step * frames.length);
		int h = Math.max(100, getHeight() - step * frames.length);
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] == null)
				continue;
			unmaximize(frames[i]);
			frames[i].setBounds(i * step, i * step, w, h);
			frames[i].toFront();
		}
		repaint();
	}

	private void unmaximize(JInternalFrame f) {
		if (!f.isMaximum())
			return;
		try {
			f.setMaximum(false);
		} catch (PropertyVetoException e) {
		}
	}

	/** Removes every frame */
	public void dispose() {
		clear();
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	public void internalFrameClosed(InternalFrameEvent e) {
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameActivated(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
	}
}
