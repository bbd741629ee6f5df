package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeSqueezeModifier;

/**
 * Panel of the squeeze modifier: enabled flag and its function.
 */
public class SqueezePanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public SqueezePanel(ShapeSqueezeModifier m) {
		super(m);
		updatePanel();
	}
}
