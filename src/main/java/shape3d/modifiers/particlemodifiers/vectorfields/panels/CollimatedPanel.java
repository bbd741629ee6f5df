/*
 * Binds one spinner, limited to 0 to 180 degrees, to the field's angle. loadPanel reads the angle
 * and saveField writes it back.
 */
package shape3d.modifiers.particlemodifiers.vectorfields.panels;

import iras.components.IrasJSpinner;

import shape3d.modifiers.particlemodifiers.vectorfields.CollimatedVectorField;

/**
 * Panel of the collimated vector field: the collimation angle in degrees (0 to 180).
 */
public class CollimatedPanel extends VectorFieldPanel {

	private static final long serialVersionUID = 1L;

	private CollimatedVectorField field;
	private IrasJSpinner angleSpinner = new IrasJSpinner();

	public CollimatedPanel(CollimatedVectorField field) {
		this.field = field;
		angleSpinner.setMin(0);
		angleSpinner.setMax(180);
		angleSpinner.setToolTipText("Collimation angle (degrees, 0 to 180)");
		addRow(0, "Angle (deg):", angleSpinner);
		updatePanel();
	}

	protected void loadPanel() {
		angleSpinner.setValue(field.getAngle());
	}

	protected void saveField(Object c) {
		// Clamps again before writing: 200 becomes 180 and -5 becomes 0.
		field.setAngle(Math.max(0, Math.min(180, angleSpinner.getValue())));
	}
}
