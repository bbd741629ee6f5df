package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeBumpModifier;

/**
 * Panel of the bump modifier: enabled flag and its function.
 */
public class BumpPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public BumpPanel(ShapeBumpModifier m) {
		super(m);
		updatePanel();
	}
}
