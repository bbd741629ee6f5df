// Working replacement of the framework class iras.modifiers.ParticleModifierList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers;

import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

/**
 * The particle modifiers of a system, applied to a particle in list order.
 */
public class ParticleModifierList extends ModifierList<ParticleModifier>
{
	private static final long serialVersionUID = 1L;

	public ParticleModifierList()
	{
		super(ParticleModifier.class);
	}

	/** Lets every enabled modifier change the particle, first to last */
	public void apply(Particle p)
	{
		for (int i = 0; i < size(); i++)
		{
			ParticleModifier m = get(i);
			if (m.isEnabled())
				m.apply(p);
		}
	}
}
