/*
 * Unit label whose text is the project's world position units; the base class decides when it is
 * read and refreshed.
 */
package telnoro.components.unitLabels;

import telnoro.project.parameters.UnitParameters;

/**
 * Shows the project's world units (positions).
 */
public class WorldPositionUnitsLabel extends ShapeUnitsLabel {

	private static final long serialVersionUID = 1L;

	public WorldPositionUnitsLabel() {
		super();
	}

	@Override
	protected String getUnitsText(UnitParameters param) {
		return String.valueOf(param.getWorldUnits());
	}
}
