package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeThicknessModifier;

/**
 * Panel of the thickness modifier: enabled flag and its function.
 */
public class ThicknessPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public ThicknessPanel(ShapeThicknessModifier m) {
		super(m);
		updatePanel();
	}
}
