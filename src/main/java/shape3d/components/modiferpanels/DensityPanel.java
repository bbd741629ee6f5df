package shape3d.components.modiferpanels;

import shape3d.modifiers.particlemodifiers.DensityModifier;

/**
 * Panel of the density modifier: the distribution settings of DistributionPanel.
 */
public class DensityPanel extends DistributionPanel {

	private static final long serialVersionUID = 1L;

	public DensityPanel(DensityModifier m) {
		super(m);
		updatePanel();
	}
}
