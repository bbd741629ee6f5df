/*
 * Sets a particle's density from the distribution field, evaluated after undoing the modifier's
 * transform and scaled by the textures. The result is merged into the current density by the
 * chosen operation and clamped at zero.
 */
package shape3d.modifiers.particlemodifiers;

import iras.particlesystem.Particle;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.modiferpanels.DensityPanel;

public class DensityModifier extends DistributionModifier {

	private static final long serialVersionUID = 1L;

	public DensityModifier() {
		setTypeName("Density");
	}

	public JPanel createPanel() {
		return new DensityPanel(this);
	}

	@Override
	public synchronized void apply(Particle p) {

		if (!isEnabled()) {
			return;
		}

		// The bounds test uses the particle's raw position, while the field below is evaluated at
		// the position from getPosition, which may be converted to meters.
		if (!getBounds().inRange(p.getPosition())) {
			return;
		}

		Point3d pos = getPosition(p);
		double b = getDensity(pos);

		b *= getTextures().apply(pos.x, pos.y, pos.z, p.getId());
		double pB = p.getDensity();
		if (parameters.operation == DistributionParameters.ADD_OP)
			pB += b;
		else if (parameters.operation == DistributionParameters.REPLACE_OP)
			pB = b;
		else if (parameters.operation == DistributionParameters.SCALE_OP)
			pB *= b;

		// For example, ADD with a current density of 0.5 and b = -1 gives -0.5, which is stored as
		// 0.
		if (pB < 0)
			pB = 0;

		p.setDensity(pB);
	}

	public double getDensity(Point3d p) {
		// Copies the point so the in-place inverse transform leaves the caller's point unchanged.
		Point3d position = new Point3d(p);

		Transform3D iTransform = getInverseTransform();
		iTransform.transform(position);

		double mag = getMagnitude(position);

		return mag;
	}
}
