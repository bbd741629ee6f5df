package shape3d.components.modiferpanels;

import shape3d.modifiers.particlemodifiers.TemperatureModifier;

/**
 * Panel of the temperature modifier: the distribution settings of DistributionPanel.
 */
public class TemperaturePanel extends DistributionPanel {

	private static final long serialVersionUID = 1L;

	public TemperaturePanel(TemperatureModifier m) {
		super(m);
		updatePanel();
	}
}
