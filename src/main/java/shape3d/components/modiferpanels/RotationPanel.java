/*
 * Edits a rotation modifier's angles about x, y and z, one spinner per axis. loadPanel copies the
 * modifier's angle vector into the spinners. saveModifier ignores which spinner fired and writes
 * all three back together.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;

import javax.vecmath.Vector3d;

import shape3d.modifiers.ShapeRotationModifier;

/**
 * Panel of the rotation modifier: enabled flag and the rotation angles about x, y and z (degrees).
 */
public class RotationPanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;

	private IrasJSpinner xSpinner;
	private IrasJSpinner ySpinner;
	private IrasJSpinner zSpinner;

	public RotationPanel(ShapeRotationModifier m) {
		super(m);
		xSpinner = new IrasJSpinner();
		ySpinner = new IrasJSpinner();
		zSpinner = new IrasJSpinner();
		addRow(1, "X (deg):", xSpinner);
		addRow(2, "Y (deg):", ySpinner);
		addRow(3, "Z (deg):", zSpinner);
		listen(xSpinner, ySpinner, zSpinner);
		updatePanel();
	}

	protected void loadPanel() {
		Vector3d a = ((ShapeRotationModifier) modifier).getAngles();
		xSpinner.setValue(a.x);
		ySpinner.setValue(a.y);
		zSpinner.setValue(a.z);
	}

	/**
	 * A new Vector3d goes through setAngles, so one edited axis replaces the whole angle set at
	 * once.
	 */
	protected void saveModifier(Object c) {
		((ShapeRotationModifier) modifier).setAngles(
				new Vector3d(xSpinner.getValue(), ySpinner.getValue(), zSpinner.getValue()));
	}
}
