package shape3d.components.lightPanels;

import javax.media.j3d.AmbientLight;

/**
 * Editor of the ambient light: an ambient light has only the settings every light has.
 */
public class AmbientLightPanel extends DefaultLightPanel {

	private static final long serialVersionUID = 1L;

	public AmbientLightPanel(AmbientLight light) {
		super(light);
		updatePanel();
	}
}
