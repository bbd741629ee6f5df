package shape3d.modifiers.particlemodifiers.vectorfields.panels;

import javax.swing.JCheckBox;

import shape3d.modifiers.particlemodifiers.vectorfields.CustomVectorField;

/**
 * Panel of the custom vector field: whether the vector of the custom functions is normalized.
 */
public class CustomPanel extends VectorFieldPanel {

	private static final long serialVersionUID = 1L;

	private CustomVectorField field;
	private JCheckBox normalizeCheckBox = new JCheckBox();

	public CustomPanel(CustomVectorField field) {
		this.field = field;
		normalizeCheckBox.setOpaque(false);
		addRow(0, "Normalize:", normalizeCheckBox);
		updatePanel();
	}

	protected void loadPanel() {
		normalizeCheckBox.setSelected(field.isNormalize());
	}

	protected void saveField(Object c) {
		field.setNormalize(normalizeCheckBox.isSelected());
	}
}
