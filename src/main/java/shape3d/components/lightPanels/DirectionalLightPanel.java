/*
 * Edits the direction of a directional light below the common light rows, reading the direction
 * into three fields and writing all three back on an edit.
 */
package shape3d.components.lightPanels;

import javax.media.j3d.DirectionalLight;
import javax.swing.JTextField;
import javax.vecmath.Vector3f;

/**
 * Editor of a directional light: the common light settings and the direction x, y, z.
 */
public class DirectionalLightPanel extends DefaultLightPanel {

	private static final long serialVersionUID = 1L;

	private JTextField xDirField = new JTextField();
	private JTextField yDirField = new JTextField();
	private JTextField zDirField = new JTextField();

	public DirectionalLightPanel(DirectionalLight light) {
		super(light);
		addRow(3, "Direction X:", xDirField);
		addRow(4, "Direction Y:", yDirField);
		addRow(5, "Direction Z:", zDirField);
		// Called here and not by the base constructor, because the direction fields are only set
		// once super returns.
		updatePanel();
	}

	protected void loadPanel() {
		Vector3f v = new Vector3f();
		((DirectionalLight) light).getDirection(v);
		xDirField.setText("" + v.x);
		yDirField.setText("" + v.y);
		zDirField.setText("" + v.z);
	}

	/**
	 * Any source other than the common rows lands here and writes all three components; a field
	 * that does not parse throws, which updateLight reports, and the direction stays as it was.
	 */
	protected void saveLight(Object c) {
		((DirectionalLight) light).setDirection(new Vector3f(Float.valueOf(xDirField.getText()),
				Float.valueOf(yDirField.getText()), Float.valueOf(zDirField.getText())));
	}
}
