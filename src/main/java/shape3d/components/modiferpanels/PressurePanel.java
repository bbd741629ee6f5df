package shape3d.components.modiferpanels;

import shape3d.modifiers.particlemodifiers.PressureModifier;

/**
 * Panel of the pressure modifier: the distribution settings of DistributionPanel.
 */
public class PressurePanel extends DistributionPanel {

	private static final long serialVersionUID = 1L;

	public PressurePanel(PressureModifier m) {
		super(m);
		updatePanel();
	}
}
