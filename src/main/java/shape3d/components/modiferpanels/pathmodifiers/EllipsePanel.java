/*
 * Edits an ellipse path modifier: its two semi-axes and its phase. loadPanel copies all three
 * values into the spinners. saveModifier writes back only the spinner that fired, so editing a
 * touches neither b nor the phase.
 */
package shape3d.components.modiferpanels.pathmodifiers;

import iras.components.IrasJSpinner;

import shape3d.components.modiferpanels.ModifierPropertiesPanel;
import shape3d.modifiers.pathmodifiers.ShapeEllipseModifier;

/**
 * Panel of the ellipse path modifier: the semi-axes a and b and the phase (0 to 1) on the ellipse.
 */
public class EllipsePanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;

	private IrasJSpinner aSpinner;
	private IrasJSpinner bSpinner;
	private IrasJSpinner phaseSpinner;

	public EllipsePanel(ShapeEllipseModifier m) {
		super(m);
		aSpinner = new IrasJSpinner();
		bSpinner = new IrasJSpinner();
		phaseSpinner = new IrasJSpinner();
		// The phase is held between 0 and 1 in steps of 0.01; a and b are given no limits here.
		phaseSpinner.setMin(0);
		phaseSpinner.setMax(1);
		phaseSpinner.setIncrement(0.01);
		addRow(1, "a:", aSpinner);
		addRow(2, "b:", bSpinner);
		addRow(3, "Phase:", phaseSpinner);
		listen(aSpinner, bSpinner, phaseSpinner);
		updatePanel();
	}

	protected void loadPanel() {
		ShapeEllipseModifier m = (ShapeEllipseModifier) modifier;
		aSpinner.setValue(m.getA());
		bSpinner.setValue(m.getB());
		phaseSpinner.setValue(m.getPhase());
	}

	protected void saveModifier(Object c) {
		ShapeEllipseModifier m = (ShapeEllipseModifier) modifier;
		if (c == aSpinner)
			m.setA(aSpinner.getValue());
		else if (c == bSpinner)
			m.setB(bSpinner.getValue());
		else if (c == phaseSpinner)
			m.setPhase(phaseSpinner.getValue());
	}
}
