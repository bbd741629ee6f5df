package telnoro.components.unitLabels;

import telnoro.project.parameters.UnitParameters;

/**
 * Shows the unit of velocities (the program gives velocities in km/s whatever the world units).
 */
public class WorldVelocityUnitsLabel extends ShapeUnitsLabel {

	private static final long serialVersionUID = 1L;

	public WorldVelocityUnitsLabel() {
		super();
	}

	@Override
	protected String getUnitsText(UnitParameters param) {
		return "km/s";
	}
}
