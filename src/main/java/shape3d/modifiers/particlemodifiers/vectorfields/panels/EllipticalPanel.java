/*
 * Binds two spinners to the ellipse axes a and b. loadPanel fills both spinners, while saveField
 * writes back only the axis whose spinner fired the edit.
 */
package shape3d.modifiers.particlemodifiers.vectorfields.panels;

import iras.components.IrasJSpinner;

import shape3d.modifiers.particlemodifiers.vectorfields.EllipticalRotationVectorField;

/**
 * Panel of the elliptical rotation vector field: the axes a and b of the ellipse.
 */
public class EllipticalPanel extends VectorFieldPanel {

	private static final long serialVersionUID = 1L;

	private EllipticalRotationVectorField field;
	private IrasJSpinner aSpinner = new IrasJSpinner();
	private IrasJSpinner bSpinner = new IrasJSpinner();

	public EllipticalPanel(EllipticalRotationVectorField field) {
		this.field = field;
		addRow(0, "a:", aSpinner);
		addRow(1, "b:", bSpinner);
		updatePanel();
	}

	protected void loadPanel() {
		aSpinner.setValue(field.getA());
		bSpinner.setValue(field.getB());
	}

	protected void saveField(Object c) {
		// c is the component that fired the edit; any source other than aSpinner is treated as the
		// b spinner.
		if (c == aSpinner)
			field.setA(aSpinner.getValue());
		else
			field.setB(bSpinner.getValue());
	}
}
