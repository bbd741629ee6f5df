package shape3d.components.modiferpanels;

import shape3d.modifiers.geometrymodifiers.ShapeTextureDisplacementModifier;

/**
 * Panel of the texture displacement modifier: enabled flag and its function.
 */
public class TextureDisplacementPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	public TextureDisplacementPanel(ShapeTextureDisplacementModifier m) {
		super(m);
		updatePanel();
	}
}
