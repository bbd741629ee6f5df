package zenlato.modifiers;

import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import telnoro.ShapeUnits;

/**
 * Fills a system with the gas of the current hydro grid: each particle takes the density,
 * temperature, pressure and velocity (km/s) of the hydro cell it lies in, and no gas where the
 * grid has none. Without a grid the particles are left unchanged.
 */
public class HydroModifier extends ParticleModifier {

	private static final long serialVersionUID = 1L;

	public HydroModifier() {
		setTypeName("Hydro");
	}

	@Override
	public void apply(Particle p) {
		if (!isEnabled()) return;
		HydroGrid grid = HydroOutput.instance().getGrid();
		if (grid == null) return;
		Point3d pos = p.getPosition();
		Point3i i = grid.getIndex(ShapeUnits.worldToMeters(pos.x, pos.y, pos.z));
		HydroCell c = grid.get(i.x, i.y, i.z);
		if (c == null) {
			p.setDensity(0);
			return;
		}
		Vector3d v = c.getVelocity();
		p.setDensity(c.getDensity());
		p.setTemperature(c.getTemperature());
		p.setPressure(c.getPressure());
		p.setVelocity(v.x * 0.001, v.y * 0.001, v.z * 0.001);
	}
}
