package jalmetra.calculators;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import jalmetra.grid.MotionCell;
import jalmetra.grid.MotionCollisionGrid;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

/**
 * CollisionCalculator performs the collision calculation for particles in a MotionSystem.
 * Collisions are calculated as inelastic collisions.
 */
public class CollisionCalculator {
	private MotionSystem system = null;
	private MotionCollisionGrid grid = null;
	
	public CollisionCalculator() {}
	
	/**
	 * Initialize for collision calculation.
	 * This creates a new collision grid
	 */
	public void initialize() {
		if(grid != null)
			grid.dispose();
		
		grid = new MotionCollisionGrid();
	}
	
	/**
	 * Set the system to use
	 * @param system
	 */
	public void setSystem(MotionSystem system) {
		this.system = system;
	}
	
	/**
	 * Test whether particle1 and particle2 collide at time
	 * @param time
	 * @param particle1
	 * @param particle2
	 * @return true if particle1 and particle2 collide
	 */
	private boolean isCollision(double time, MotionParticle particle1, MotionParticle particle2) {
		// A particle already marked at this time is not collided again, so each particle joins at
		// most one collision per step.
		if(particle1.inCollision(time) || particle2.inCollision(time))
			return false;
		
		Point3d pos1 = particle1.getPosition();
		Point3d pos2 = particle2.getPosition();
			
		double r1 = particle1.getMotionModifier().getCollisionRadius();
		double r2 = particle2.getMotionModifier().getCollisionRadius();
		
		double d = pos1.distance(pos2);
		
		// Strictly less, so touching spheres do not collide. This uses the collision radius, not
		// the per-id random radius.
		if(d < (r1 + r2))
			return true;
		
		return false;
	}

	/**
	 * Calculate the collision between particle1 and particle2 at time.
	 * @param time
	 * @param particle1
	 * @param particle2
	 */
	private void calculate(double time, MotionParticle particle1, MotionParticle particle2) {
		// A particle is in its own cell, so it is skipped when tested against itself.
		if(particle1 == particle2)
			return;
		
		if(!isCollision(time, particle1, particle2))
			return;		
		
		// Velocities are merged first, and then both particles are marked at this time.
		calculateInelastic(particle1, particle2);
		
		particle1.setCollisionTime(time);
		particle2.setCollisionTime(time);
	}
	
	/**
	 * Calculate the inelastic collision between particle1 and particle2
	 * @param particle1
	 * @param particle2
	 */
	private void calculateInelastic(MotionParticle particle1, MotionParticle particle2) {
		Vector3d v1 = particle1.getVelocity();
		Vector3d v2 = particle2.getVelocity();
		
		// Equal velocities leave nothing to exchange.
		if(v1.equals(v2))
			return;
		
		// With equal masses the result is the mean velocity. For example, v1 = (2,0,0) and v2 =
		// (0,0,0) give both (1,0,0).
		double m1 = 1E20;
		double m2 = 1E20;
		
		double vx = (m1*v1.x + m2*v2.x)/(m1+m2);
		double vy = (m1*v1.y + m2*v2.y)/(m1+m2);
		double vz = (m1*v1.z + m2*v2.z)/(m1+m2);
		
		v1.set(vx, vy, vz);
		v2.set(vx, vy, vz);
	}
	
	/**
	 * Calculate the elastic collision between particle1 and particle2
	 * @param particle1
	 * @param particle2
	 */
	private void calculateElastic(MotionParticle particle1, MotionParticle particle2) {
		Vector3d v1 = particle1.getVelocity();
		Vector3d v2 = particle2.getVelocity();
		
		double m1 = 1E20;
		double m2 = 1E20;
		
		double vx = (v1.x * (m1 - m2) + 2*m2*v2.x)/(m1+m2);
		double vy = (v1.y * (m1 - m2) + 2*m2*v2.y)/(m1+m2);
		double vz = (v1.z * (m1 - m2) + 2*m2*v2.z)/(m1+m2);
		
		v1.set(vx, vy, vz);
		v2.set(vx, vy, vz);
	}
	
	/**
	 * Calculate where particle1 collides with particles in cell
	 * @param time
	 * @param particle1
	 * @param cell
	 */
	private void calculate(double time, MotionParticle particle1, MotionCell cell) {
		ArrayList<MotionParticle> cellParticles = cell.getParticles();
		
		for(int i=0; i < cellParticles.size(); i++)
			calculate(time, particle1, cellParticles.get(i));
	}
	
	/**
	 * Calculate all particle collisions at time
	 * @param time
	 */
	public void calculate(double time) {
		// The grid is rebuilt from current positions before any cell lookup.
		updateGrid();
		
		for(int i=0; i < system.size(); i++) {
			MotionParticle particle = (MotionParticle)system.getOriginalParticle(i);
			
			if(particle.inCollision(time))
				continue;
									
			//get the cell that the particle resides in
			Point3d pos = particle.getPosition();
			// Only particles in the same cell are tested against each other.
			Point3i index = grid.getIndex(pos);
						
			if(!grid.isValid(index.x, index.y, index.z))
				continue;
			
			MotionCell cell = (MotionCell)grid.get(index);
			
			if(cell == null)
				continue;
			
			//calculate particle collisions within the cell
			calculate(time, particle, cell);			
		}
		
	}
	
	/**
	 * Updates the particle grid to contain the new particle positions
	 */
	public void updateGrid() {
		if(grid == null)
			return;
		
		grid.set(system);
	}
}
