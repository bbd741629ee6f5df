// Working replacement of the framework class iras.events.ParticleSystemChangedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import iras.particlesystem.ParticleSystem;

import java.util.EventObject;

/**
 * Sent by a particle system to its listeners when it changed.
 */
@SuppressWarnings("rawtypes")
public class ParticleSystemChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public ParticleSystemChangedEvent(ParticleSystem system)
	{
		super(system);
	}

	public ParticleSystem getSystem() { return (ParticleSystem)getSource(); }
}
