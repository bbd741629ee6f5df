/*
 * Render grid that bins each particle by its modifier's getRandomRadius, seeded with the
 * particle's id.
 */
package jalmetra.grid;

import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;

public class MotionRenderGrid extends MotionGrid
{
	private static final long serialVersionUID = 1L;

	@Override
	protected double getRadius(MotionParticle p, MotionModifier modifier) 
	{
		return modifier.getRandomRadius(p.getId());
	}

}
