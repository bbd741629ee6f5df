package shape3d.components.modiferpanels;

import javax.swing.JComboBox;

import shape3d.modifiers.particlemodifiers.TaperModifier;

/**
 * Panel of the taper modifier: how the value is combined with the particle density and the function
 * of the distance to the nearest face of the system's shape.
 */
public class TaperPanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;

	private JComboBox<String> operationComboBox;
	private HybridFunctionPanel functionPanel;

	public TaperPanel(TaperModifier m) {
		super(m);
		operationComboBox = new JComboBox<String>(new String[] { "Scale", "Add", "Replace" });
		functionPanel = new HybridFunctionPanel("Function of distance");
		addRow(1, "Operation:", operationComboBox);
		addWide(2, functionPanel);
		listen(operationComboBox, functionPanel);
		updatePanel();
	}

	protected void loadPanel() {
		TaperModifier m = (TaperModifier) modifier;
		operationComboBox.setSelectedItem(m.getOperation());
		functionPanel.setFunction(m.getFunction());
	}

	protected void saveModifier(Object c) {
		if (c == operationComboBox)
			((TaperModifier) modifier).setOperation((String) operationComboBox.getSelectedItem());
	}
}
