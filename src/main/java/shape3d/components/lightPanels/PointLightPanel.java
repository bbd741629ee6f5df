/*
 * Edits the position and attenuation of a point light below the common light rows; loadPanel fills
 * six fields from the light, and saveLight writes both triples back on any edit.
 */
package shape3d.components.lightPanels;

import javax.media.j3d.PointLight;
import javax.swing.JTextField;
import javax.vecmath.Point3f;

/**
 * Editor of a point light: the common light settings, the position and the constant, linear and
 * quadratic attenuation.
 */
public class PointLightPanel extends DefaultLightPanel {

	private static final long serialVersionUID = 1L;

	private JTextField xPosField = new JTextField();
	private JTextField yPosField = new JTextField();
	private JTextField zPosField = new JTextField();
	private JTextField constantField = new JTextField();
	private JTextField linearField = new JTextField();
	private JTextField quadraticField = new JTextField();

	public PointLightPanel(PointLight light) {
		super(light);
		addRow(3, "Position X:", xPosField);
		addRow(4, "Position Y:", yPosField);
		addRow(5, "Position Z:", zPosField);
		addRow(6, "Constant:", constantField);
		addRow(7, "Linear:", linearField);
		addRow(8, "Quadratic:", quadraticField);
		// Runs once rows 3 to 8 exist; the base constructor skips updatePanel for subclasses,
		// whose fields are only set after super returns.
		updatePanel();
	}

	protected void loadPanel() {
		PointLight l = (PointLight) light;
		Point3f p = new Point3f();
		l.getPosition(p);
		xPosField.setText("" + p.x);
		yPosField.setText("" + p.y);
		zPosField.setText("" + p.z);
		// x, y and z of the attenuation are the constant, linear and quadratic terms
		l.getAttenuation(p);
		constantField.setText("" + p.x);
		linearField.setText("" + p.y);
		quadraticField.setText("" + p.z);
	}

	/**
	 * Writes both triples whichever field changed; the position is set first, so if only an
	 * attenuation field fails to parse, the new position is already in the light and the
	 * attenuation stays unchanged.
	 */
	protected void saveLight(Object c) {
		PointLight l = (PointLight) light;
		l.setPosition(new Point3f(Float.valueOf(xPosField.getText()), Float.valueOf(yPosField.getText()),
				Float.valueOf(zPosField.getText())));
		l.setAttenuation(new Point3f(Float.valueOf(constantField.getText()), Float.valueOf(linearField.getText()),
				Float.valueOf(quadraticField.getText())));
	}
}
