/*
 * A particle that remembers the system it came from, which yields its MotionModifier. It also
 * tracks a collision start time and a flag. inCollision reports whether the latest collision is
 * still within the modifier's duration, and clears it once it has expired.
 */
package jalmetra.system;

import jalmetra.calculators.MotionCalculator;
import jalmetra.modifiers.MotionModifier;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class MotionParticle extends ShapeParticle
{
	public static final int NONE_FLAG = 0;
	public static final int REMOVE_FLAG = 1;
	
	private static final long serialVersionUID = 6768055329480579499L;
	private ShapeParticleSystem originalSystem;
	/**
	 * Any negative value means no collision is active.
	 */
	private double collisionTime = -1.0;
	private int flag = NONE_FLAG;
	
	public ShapeParticleSystem getOriginalSystem()
	{
		return originalSystem;
	}
	
	public void setOriginalSystem(ShapeParticleSystem originalSystem)
	{
		this.originalSystem = originalSystem;
	}
	
	public MotionModifier getMotionModifier()
	{
		MotionModifier modifier = MotionCalculator.getMotionModifier(originalSystem);
		return modifier;
	}
	
	public double getCollisionTime()
	{
		return collisionTime;
	}
	
	public void setCollisionTime(double collisionTime)
	{
		this.collisionTime = collisionTime;
	}
	
	public boolean inCollision(double time)
	{
		if (collisionTime < 0) { return false; }
		// Example: collision at 2.0 with duration 0.5. At 2.4 it still collides. At 2.6 the time
		// resets to -1, and later calls return false without fetching the modifier.
		if (time - collisionTime > getMotionModifier().getDuration()) 
		{ 
			collisionTime = -1; 
			return false; 
		}
		return true;
	}
	
	public int getFlag() { return flag; }
	public void setFlag(int flag) { this.flag = flag; }
}
