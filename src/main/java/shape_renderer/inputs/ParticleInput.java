/*
 * Feeds every particle of the bound system as volume points of weight 1. The first
 * getNextVolumePoints() after reset() returns all particles in one batch, and each later call
 * returns null until reset() starts over.
 */
package shape_renderer.inputs;

import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class ParticleInput extends RenderInput {

	private static final long serialVersionUID = 1L;
	protected int currentIndex = 0;
	
	@Override
	public ArrayList<VolumePoint> getNextVolumePoints() {
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		if (system == null) {
			return null;
		}

		ShapeParticle p = new ShapeParticle();

		if (currentIndex >= system.size()) {
			return null;
		}

		// currentIndex advances per particle, so the next call finds the system exhausted.
		for (int i=currentIndex; i<system.size(); i++) {
			system.getParticle(i,p);
			points.addAll( convert(p, 1.0 ) );
			currentIndex++;
		}
		return points;
	}

	@Override
	public int getSteps() {
		// One step per particle and species, e.g. 200 particles and 3 species give 600.
		int size = system.size();
		int numSpecies = system.getPhysicalParameters().speciesList.size();
		if (numSpecies == 0) {
			return size;
		}
		return size * numSpecies;
	}

	@Override
	public void reset(ShapeParticleSystem system) {
		super.reset(system);
		currentIndex = 0;
	}

	@Override
	public String getName() {
		return PARTICLE;
	}
}
