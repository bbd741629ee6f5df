package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeShearModifier;

/**
 * Panel of the shear modifier: enabled flag and its function.
 */
public class ShearPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public ShearPanel(ShapeShearModifier m) {
		super(m);
		updatePanel();
	}
}
