/*
 * Models a volume point that rescales other volume points by its own values rather than carrying
 * radiative data: the J, K_a and K_s getters return null and the setters ignore their input. scale
 * blends the target's density and temperature toward this point's values by its weight, multiplies
 * velocities component by component, and records this species on the target.
 */
package shape_renderer.points;

import javax.vecmath.Vector3d;

import shapephysics.species.ScaleSpecies;

public class ScalePoint extends VolumePoint {

	private static final long serialVersionUID = 1L;

	public ScalePoint() {
		super();
	}
	
	public ScalePoint(VolumePoint p) {
		super(p);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	public void scale(VolumePoint p) {
		
		// Scale points never act on other scale points.
		if(p instanceof ScalePoint) {
			return;
		}
		
		// In mode 1, a target already marked for this species is skipped; the marking at the end
		// of the method happens in every mode.
		if(getSpecies().getMode() == 1) {
			// have this process point only once per species type
			if(p.isScaled(getSpecies())) {
				return;
			}
		}
		
		// With weight 0.5, own N 0.2 and target N 10, the result is 10*(1-0.5*0.8)=6; weight 0
		// leaves it unchanged and weight 1 multiplies it by own N.
		double n = p.getN()*(1 - getWeight() * (1 - getN()));
		double t = p.getTemperature() * (1 - getWeight() * (1 - getTemperature()));
		Vector3d v = getVelocity();
		Vector3d pV = p.getVelocity();
		
		p.setN(n);
		
		p.setTemperature(t);
		
		p.setVelocity(pV.x * v.x, pV.y * v.y, pV.z * v.z);
		
		p.setScaled(getSpecies());
		
		return;
	}
	
	public void copy(ScalePoint p) {
		super.copy(p);
		
		if(p == null) {
			return;
		}
		
	}
	
	@Override
	public ScaleSpecies getSpecies() {
		return (ScaleSpecies)super.getSpecies();
	}

	@Override
	public double[] getJ() {
		return null;
	}

	@Override
	public void setJ(double[] J) {
	}

	@Override
	public double[] getK_a() {
		return null;
	}

	@Override
	public void setK_a(double[] K_a) {
	}

	@Override
	public double[] getK_s() {
		return null;
	}
	
	@Override
	public void setK_s(double[] K_s) {
	}
	
}
