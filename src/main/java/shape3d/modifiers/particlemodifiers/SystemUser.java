/*
 * Gives a modifier a settable ShapeParticleSystem reference.
 */
package shape3d.modifiers.particlemodifiers;

import telnoro.project.data.ShapeParticleSystem;

public interface SystemUser {

	ShapeParticleSystem getSystem();
	void setSystem(ShapeParticleSystem system);
}
