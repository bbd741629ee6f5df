package shape3d.components.modiferpanels;

import iras.modifiers.shapemodifiers.ShapeFunctionModifier;

/**
 * Panel of a geometry (shape function) modifier: enabled flag and the modifier's strength function
 * f(x) along its local axis. Edits end in the modifier's changed event, so the shape rebuilds.
 */
public class ShapeFunctionPanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;

	protected HybridFunctionPanel functionPanel;

	public ShapeFunctionPanel(ShapeFunctionModifier m) {
		super(m);
		functionPanel = new HybridFunctionPanel("Function");
		addWide(10, functionPanel);
		listen(functionPanel);
	}

	protected void loadPanel() throws Exception {
		functionPanel.setFunction(((ShapeFunctionModifier) modifier).getFunction());
	}

	/** The function panel has already written its edit into the function */
	protected void saveModifier(Object c) throws Exception {
	}
}
