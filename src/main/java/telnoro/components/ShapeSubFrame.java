package telnoro.components;

import javax.swing.JInternalFrame;

/**
 * Frame shown inside a ShapeDesktop (camera views, channel maps).
 */
public class ShapeSubFrame extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	public ShapeSubFrame() {
		super();
	}

	/**
	 * Drops the frame's content and takes it off its desktop. Subclasses release their own
	 * resources after calling it.
	 */
	public void clear() {
		getContentPane().removeAll();
		dispose();
	}
}
