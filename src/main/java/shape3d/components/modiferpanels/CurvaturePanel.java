package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeCurvatureModifier;

/**
 * Panel of the curvature modifier: enabled flag and its function.
 */
public class CurvaturePanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public CurvaturePanel(ShapeCurvatureModifier m) {
		super(m);
		updatePanel();
	}
}
