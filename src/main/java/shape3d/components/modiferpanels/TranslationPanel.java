package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;

import javax.vecmath.Vector3d;

import shape3d.modifiers.ShapeTranslationModifier;

/**
 * Panel of the translation modifier: enabled flag and the translation x, y, z (world units).
 */
public class TranslationPanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;

	private IrasJSpinner xSpinner;
	private IrasJSpinner ySpinner;
	private IrasJSpinner zSpinner;

	public TranslationPanel(ShapeTranslationModifier m) {
		super(m);
		xSpinner = new IrasJSpinner();
		ySpinner = new IrasJSpinner();
		zSpinner = new IrasJSpinner();
		addRow(1, "X:", xSpinner);
		addRow(2, "Y:", ySpinner);
		addRow(3, "Z:", zSpinner);
		listen(xSpinner, ySpinner, zSpinner);
		updatePanel();
	}

	protected void loadPanel() {
		Vector3d t = ((ShapeTranslationModifier) modifier).getTranslation();
		xSpinner.setValue(t.x);
		ySpinner.setValue(t.y);
		zSpinner.setValue(t.z);
	}

	protected void saveModifier(Object c) {
		// getTranslation is the live vector of the modifier
		Vector3d t = ((ShapeTranslationModifier) modifier).getTranslation();
		t.x = xSpinner.getValue();
		t.y = ySpinner.getValue();
		t.z = zSpinner.getValue();
	}
}
