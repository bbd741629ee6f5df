package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeTwistModifier;

/**
 * Panel of the twist modifier: enabled flag and its function.
 */
public class TwistPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public TwistPanel(ShapeTwistModifier m) {
		super(m);
		updatePanel();
	}
}
