package jalmetra;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import jalmetra.grid.MotionCell;
import jalmetra.grid.MotionGrid;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

import shape_renderer.inputs.ParticleInput;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

/**
 * MotionInput defines the particle input for the Motion subsystem.
 * It reconstructs the input systems from a grid of motion particles.
 */
public class MotionInput extends ParticleInput {	
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so it is not serialized; reset() assigns it only when the system is a
	 * MotionSystem.
	 */
	private transient MotionGrid grid = null;
	
	/**
	 * Default constructor
	 */
	public MotionInput() {}

	/**
	 * Returns all volume points for the remaining particles in this input.  
	 */
	public ArrayList<VolumePoint> getNextVolumePoints() {
		// Returns null when there is no system or every particle has already been consumed.
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		
		if(system == null)
			return null;

		//convert every particle from the current index onward
		ShapeParticle p = new ShapeParticle();
					
		if(currentIndex >= system.size())
			return null;
						
		for(int i=currentIndex; i < system.size(); i++) {
			MotionParticle mParticle = (MotionParticle)system.getOriginalParticle(i);
		
			ShapeParticleSystem oSystem = mParticle.getOriginalSystem();
				
			//get original particle
			system.getParticle(i, p);
				
			//convert to volume points
			points.addAll(convert(oSystem, p, 1.0));
				
			// This drains all remaining particles in one call, leaving currentIndex at
			// system.size(), so the next call returns null.
			currentIndex++;
		}			
		
		return points;
	}

	/**
	 * Returns the volume points of the motion particles whose sphere contains pos.  
	 * @param pos position to look up
	 * @param weight weight to apply
	 * @return ArrayList<VolumePoint>
	 */
	public ArrayList<VolumePoint> get(Point3d pos, double weight) {
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
				
		//get cell that position lies in
		Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
		
		// The lookup point is moved to world units, then into the system's local space unless the
		// transform is the identity.
		if(!identity)
			iTransform.transform(wPos);
		Point3i index = grid.getIndex(wPos);
		
		// A position outside the grid gives an empty list, not null.
		if(grid.isValid(index.x, index.y, index.z) == false)
			return points;
		
		//get cell specified by index
		MotionCell cell = (MotionCell)grid.get(index);
		
		if(cell == null)
			return points;
		
		ArrayList<MotionParticle> cellParticles = cell.getParticles();
		ArrayList<VolumePoint> pPoints = null;
		ShapeParticle particle = null;
		
		//for every particle in the cell,
		//check whether the particle is inside the render particle sphere		
		for(int i=0; i < cellParticles.size(); i++) {
			MotionParticle mParticle = cellParticles.get(i);
		
			Point3d pPos = mParticle.getPosition();
			double radius = mParticle.getMotionModifier().getRandomRadius(mParticle.getId());
			
			double d = pPos.distance(wPos);
			
			// Strictly greater, so a point exactly on the sphere surface counts as inside.
			if(d > radius) //particle not in particle sphere
				continue;
			
			//the particle is in the sphere
			if(particle == null)
			{
				//create a new particle
				particle = new ShapeParticle();
				// The offset from the motion particle's centre is used as the lookup position in
				// the original system.
				particle.setPosition((wPos.x-pPos.x), (wPos.y-pPos.y), (wPos.z-pPos.z));//distance particle is from renderer particle
				particle.setDensity(mParticle.getDensity());
				particle.setId(mParticle.getId());
				
				//get orignal particle
				mParticle.getOriginalSystem().getParticle(particle);
				
				//convert into volume points
				pPoints = convert(mParticle.getOriginalSystem(), particle, 1.0);
			}
			
			//add points to array list
			points.addAll(pPoints);
			particle = null;
		}
		
		return points;
	}

	/**
	 * Reset this input to contain the particles in system
	 * After resetting, all calls to get(...) will return particle volume points
	 * if they lie within the particles radius
	 */
	public void reset(ShapeParticleSystem system) {
		super.reset(system);
		
		// For any other system type, the grid keeps whatever it held before.
		if(system instanceof MotionSystem == false)
			return;
		
		grid = MotionManager.instance().getGrid();
		grid.set((MotionSystem)system);	
	}

	public int getSteps() {
		return 0;
	}

	public int getCurrentStep() {
		return 0;
	}
	
	public String getName() {
		return "Motion";
	}
}
