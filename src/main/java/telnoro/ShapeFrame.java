package telnoro;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * Main window of the program.
 */
public class ShapeFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public ShapeFrame() {
		super();
	}

	/**
	 * Sizes the window to 90% of the usable screen area (without task bars) and centres it.
	 */
	public void setDefaultSize() {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		int w = (int) (screen.width * 0.9);
		int h = (int) (screen.height * 0.9);
		setBounds(screen.x + (screen.width - w) / 2, screen.y + (screen.height - h) / 2, w, h);
		validate();
	}
}
