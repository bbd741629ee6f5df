package shape3d.components;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;

import shape3d.Shape3DStatus;

/**
 * Shows where the mouse is in the 3D views: the pixel in the view under the mouse and the world
 * point it maps to. Refreshed each time the canvas mouse updates Shape3DStatus.
 */
public class Shape3DStatusBar extends JPanel implements ChangeListener {

	private static final long serialVersionUID = 1L;

	private DecimalFormat format = new DecimalFormat("0.00");
	private JLabel viewLabel = new JLabel(" ");
	private JLabel pixelLabel = new JLabel(" ");
	private JLabel worldLabel = new JLabel(" ");

	public Shape3DStatusBar() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
		add(viewLabel);
		add(pixelLabel);
		add(worldLabel);
		Shape3DStatus.instance().addChangeListener(this);
	}

	public void stateChanged(ChangeEvent evt) {
		Shape3DStatus status = Shape3DStatus.instance();
		MouseEvent e = status.getMouseEvent();
		Shape3DJCanvas canvas = status.getJCanvas();
		if (e == null || canvas == null)
			return;
		Point p = e.getPoint();
		CameraFrame frame = (CameraFrame) SwingUtilities.getAncestorOfClass(CameraFrame.class, canvas);
		viewLabel.setText(frame == null ? "" : frame.toString());
		pixelLabel.setText("Pixel: " + p.x + ", " + p.y);
		try {
			Point3d w = canvas.canvasToWorld(p);
			worldLabel.setText("World: " + format.format(w.x) + ", " + format.format(w.y) + ", " + format.format(w.z));
		} catch (Exception ex) {
			// No view yet on the canvas (not shown): only the pixel is known
			worldLabel.setText("");
		}
	}
}
