// Working replacement of the framework class iras.modifiers.particlemodifiers.ParticleModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.particlemodifiers;

import iras.modifiers.Modifier;
import iras.particlesystem.Particle;

/**
 * A modifier that changes the values of one particle in place (when enabled).
 */
public abstract class ParticleModifier extends Modifier
{
	private static final long serialVersionUID = 1L;

	public abstract void apply(Particle p);
}
