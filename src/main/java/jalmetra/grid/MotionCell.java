/*
 * A grid cell that holds the particles binned into it. add appends particles, and clear empties
 * the list; dispose also calls clear.
 */
package jalmetra.grid;

import java.util.ArrayList;

import jalmetra.system.MotionParticle;

public class MotionCell
{
	private static final long serialVersionUID = 1L;
	private ArrayList<MotionParticle> particles = new ArrayList<MotionParticle>();
	
	public MotionCell()
	{
		initialize();
	}
	
	private void initialize()
	{
		
	}
	
	public void dispose()
	{
		clear();
	}
	
	public void clear()
	{
		particles.clear();
	}
	
	public void add(MotionParticle particle)
	{
		particles.add(particle);
	}
	
	/**
	 * Returns the field itself, so callers see and can change the cell's own list.
	 */
	public ArrayList<MotionParticle> getParticles()
	{
		return particles;
	}
}
