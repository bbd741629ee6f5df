package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeSquishModifier;

/**
 * Panel of the squish modifier: enabled flag and its function.
 */
public class SquishPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public SquishPanel(ShapeSquishModifier m) {
		super(m);
		updatePanel();
	}
}
