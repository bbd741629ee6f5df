package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeWarpModifier;

/**
 * Panel of the warp modifier: enabled flag and its function.
 */
public class WarpPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public WarpPanel(ShapeWarpModifier m) {
		super(m);
		updatePanel();
	}
}
