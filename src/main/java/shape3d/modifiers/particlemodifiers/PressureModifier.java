/*
 * Sets a particle's pressure from the distribution field, evaluated at the position shifted by the
 * reference point and scaled by the textures. The result is merged by the chosen operation and
 * clamped at zero. Unlike the density modifier, it has no bounds check and passes 0.0 instead of
 * the particle id to the textures.
 */
package shape3d.modifiers.particlemodifiers;

import iras.particlesystem.Particle;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.modiferpanels.PressurePanel;

public class PressureModifier extends DistributionModifier {

	private static final long serialVersionUID = 1L;

	public PressureModifier() {
		setTypeName("Pressure");
	}

	public JPanel createPanel() {
		return new PressurePanel(this);
	}

	@Override
	public void apply(Particle p) {

		if (!isEnabled()) {
			return;
		}

		Point3d pos = getPosition(p);
		double b = getPressure(pos);

		b *= getTextures().apply(pos.x, pos.y, pos.z, 0.0);
		double pB = p.getPressure();
		if (parameters.operation == DistributionParameters.ADD_OP)
			pB += b;
		else if (parameters.operation == DistributionParameters.REPLACE_OP)
			pB = b;
		else if (parameters.operation == DistributionParameters.SCALE_OP)
			pB *= b;

		if (pB < 0)
			pB = 0;

		p.setPressure(pB);
	}

	public double getPressure(Point3d p) {
		Point3d position = new Point3d(p);

		Point3d ref = parameters.referencePoint
				.get(CoordinateSystemUnits.CartesianUnits);

		// Adds the reference point's Cartesian offset. For example, reference (1,0,0) and position
		// (2,0,0) are evaluated at (3,0,0).
		position.x += ref.x;
		position.y += ref.y;
		position.z += ref.z;

		return getMagnitude(position);
	}
}
