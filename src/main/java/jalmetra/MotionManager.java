package jalmetra;

import shape3d.commands.AddSystemCommand;
import shape3d.helpers.SphereHelper;

import jalmetra.calculators.MotionCalculator;
import jalmetra.grid.MotionGrid;
import jalmetra.grid.MotionRenderGrid;
import jalmetra.system.MotionSystem;

import shapeanimation.Animator;

import telnoro.project.Project;
import telnoro.project.parameters.MotionParameters;

/**
 * MotionManager is used to manage the particle motion while the project is open.
 * Note: The system must be initialized before motion can be calculated.
 */
public class MotionManager {
	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first instance() call and shared from then on.
	 */
	private static MotionManager ref = null;
	
	private MotionCalculator motionCalculator = new MotionCalculator();
	private MotionRenderGrid grid = null;
	private MotionSystem system = null;
	
	/**
	 * MotionManager Constructor
	 */
	private MotionManager() {}
	
	/**
	 * Gets the active instance of this class
	 * @return MotionManager
	 */
	public static MotionManager instance() {
		if(ref == null)
			ref = new MotionManager();
		
		return ref;
	}
	
	/**
	 * Reset the particle system and grid
	 */
	public void initialize() {
		// The Motion system is reset before a new grid is built from it. The old grid is disposed
		// first.
		system = getSystem();
		system.reset();
		
		if(grid != null)
			grid.dispose();
		
		grid = new MotionRenderGrid();
		grid.set(system);
	}
	
	/**
	 * Disposes this manager
	 */
	public void dispose() {}
	
	/**
	 * Runs the physics motion calculations
	 */
	public void calculate() {
		MotionParameters param = Project.instance().getParameters().motionParameters;
		
		// When animation is on, the Animator is reset before the system is rebuilt for the run.
		if(param.isAnimate())
			Animator.instance().reset();
		
		initialize();
		motionCalculator.setSystem(system);
		motionCalculator.calculate();
	}
	
	/**
	 * Creates the Motion Particle System if it does not already exists
	 * @return MotionSystem
	 */
	private MotionSystem getSystem() {
		// Found by the name "Motion". If a system of another type has that name, the cast throws
		// ClassCastException.
		MotionSystem mSystem = (MotionSystem)Project.instance().getData().getParticleSystem("Motion");
		
		if(mSystem == null) {
			//create a new particle system
			mSystem = new MotionSystem();
						
			mSystem.setName("Motion");
			
			mSystem.getShapeParameters().setInput(new MotionInput());
			mSystem.setHelper(new SphereHelper());
			
			AddSystemCommand command = new AddSystemCommand();
			command.setSystem(mSystem);
			// A new system is registered through AddSystemCommand, so it joins the project data.
			command.execute();
		}
		
		return mSystem;
	}
	
	/**
	 * Returns the Motion Particle Grid
	 * @return MotionGrid
	 */
	public MotionGrid getGrid() {
		// The first call may create and register the Motion system as a side effect.
		if(grid == null) {
			grid = new MotionRenderGrid();
			grid.set(getSystem());	
		}
		
		return grid;
	}
}
