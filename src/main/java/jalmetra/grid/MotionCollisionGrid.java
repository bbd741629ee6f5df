package jalmetra.grid;

import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;

public class MotionCollisionGrid extends MotionGrid
{
	private static final long serialVersionUID = 1L;

	/**
	 * Bins by the modifier's collision radius, the same for every particle.
	 */
	@Override
	protected double getRadius(MotionParticle p, MotionModifier modifier) 
	{
		return modifier.getCollisionRadius();
	}

}
