package jalmetra.calculators;

import iras.j3d.shapes.J3DShape;
import iras.misc.IrasTimer;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.SI;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import jalmetra.actions.ActionList;
import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

import shapeanimation.Animator;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemParameters;
import telnoro.project.parameters.AnimationParameters;
import telnoro.project.parameters.MotionParameters;

import dorroria.modifiers.GFieldModifier;

/**
 * MotionCalculator applies physics on MotionParticles
 */
public class MotionCalculator
	{	
		/**
		 * Set to -1 at the start of each run, so the first frame from getFrame counts as a change.
		 */
		private int currentFrame = 0;
		/**
		 * The frame at which particles were last generated, set to -1 at the start of each run.
		 */
		private int generatedFrame = -1;
		/**
		 * This particle mass cancels in the gravity step. F carries m and the velocity change is
		 * dt/m*F, so Δv = dt·G·M/(d²+ε)/1000.
		 */
		private double m = 1E20;
		
		private MotionSystem mSystem;
		private CollisionCalculator collisionCalculator = new CollisionCalculator();

		private MotionParameters param = null;
		
		/**
		 * MotionCalculator Constructor
		 */
		public MotionCalculator() {}
		
		/**
		 * Sets the MotionSystem to use
		 * @param system
		 */
		public void setSystem(MotionSystem system) {
			mSystem = system;
			collisionCalculator.setSystem(system);
		}
		
		/**
		 * Calculates motion for all particles in the MotionSystem from the start time
		 * to the end time, or until cancelled
		 */
		public void calculate() {

			class CalculateTask extends Task {
				public void task() {
					// initialize() runs inside the task and assigns param, which stays null until
					// then.
					MotionCalculator.this.initialize();
					
					// For example, start 0, end 2 and dt 0.1 give 20 steps. The loop is inclusive
					// at both ends, so it can run 21 times, depending on floating-point
					// accumulation.
					double steps = (param.getEndTime() - param.getStartTime()) / param.getDt();
					
					currentFrame = -1;
					generatedFrame = -1;
					
					setName("Running simulation");
					setSteps((int)steps);
					
					IrasTimer.instance().start("motion", "Motion Calculation");
					
					// advance(1) is evaluated after the time test; a false result ends the run.
					for(double t = param.getStartTime(); t <= param.getEndTime() && advance(1); t += param.getDt()) {
						//update t
						param.setTime(t);
						param.update();
						
						//calculate next step
						nextStep(t, param.getDt());
						
						if(param.isAnimate())
							animate(t);
					}
					
					IrasTimer.instance().stop("motion");
					System.out.println(IrasTimer.instance().getDisplayString("motion"));
					System.out.println("Total particles in simulation: " + mSystem.size());
				}
			}
			
			TaskManager.run(new CalculateTask());
		}
		
		/**
		 * Initialize the collision calculator and all systems for generating
		 */
		private void initialize() {
			collisionCalculator.initialize();
			
			//initialize all systems that are going to generate
			param = Project.instance().getParameters().motionParameters;
			
			ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
			
			//for each system
			for(int i=0; i < systems.size(); i++) {
				//if this system is a motion system, do nothing
				ShapeParticleSystem system = systems.get(i);
				// The Motion system is skipped so its own particles are not copied back into it.
				if(system == mSystem)
					continue;
				
				//initialize the system
				initialize(system);
			}
		}
		
		/**
		 * Animate the system at time t
		 * @param time
		 * @return true if the frame changed
		 */
		private boolean animate(double time) {
			//animate system
			int newFrame = Animator.instance().getFrame(time);
			
			//if frame did not change, don't animate
			if(newFrame == currentFrame)
				return false;
			
			currentFrame = newFrame;
			
			//animate the system at this time
			AnimationParameters aParam = Project.instance().getParameters().animationParameters;
			
			Animator.instance().animate(aParam.getParams(), currentFrame);
							
			return true;
		}
		
		
		/**
		 * Calculate the next step in the Motion system.
		 * Steps Include:
		 * 1) Calculating Velocity for Particles
		 * 2) Generating Particles
		 * 3) Calculating Collisions
		 * 4) Performing Actions
		 * @param time
		 * @param dt
		 */
		private void nextStep(double time, double dt) {
			//calculate new velocity & position
			calculate(dt);
			
			//generate particles if needed
			//based on time, check each motion particle system to see if should 
			//generate
			
			ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
			
			//generate at most once per frame
			boolean frameChanged = param.getCurrentFrame() != generatedFrame;
			generatedFrame = param.getCurrentFrame();
			
			for(int i=0; i < systems.size(); i++)
			{
				ShapeParticleSystem system = systems.get(i);
				
				if(!frameChanged || !isGenerate(system))
					continue;
				
				//generate particles
				generate(system);	
			}
						
			//compute collisions
			if(param.isCollisions())
				collisionCalculator.calculate(time);
			
			//do actions
			doActions();
		}
		
		/**
		 * Calculates the velocity of the particles in the MotionSystem using dt
		 * @param dt
		 * @see #calculate(int, double)
		 */
		private void calculate(double dt) {
			//calculate new particle positions
			for(int i=0; i < mSystem.size(); i++)
			{
				// Positions are updated per particle; the system is rebuilt once afterwards.
				calculate(i, dt);
			}
			
			//update system
			mSystem.rebuild();
		}
		
		/**
		 * Calculate the velocity and position of the particle at index using dt
		 * @param index
		 * @param dt
		 */
		private void calculate(int index, double dt) {
			ShapeParticle oParticle = (ShapeParticle)mSystem.getOriginalParticle(index);
			
			if(oParticle instanceof MotionParticle == false)
				return;
			
			MotionParticle mParticle = (MotionParticle)oParticle;
			
			MotionModifier modifier = mParticle.getMotionModifier();
						
			//get metersPosition
			Point3d wPos = mParticle.getPosition();
			// Positions are stored in world units, but integration is done in meters.
			Point3d mPos = ShapeUnits.worldToMeters(wPos.x, wPos.y, wPos.z);
			//get velocity
			Vector3d vel = mParticle.getVelocity();

			if(modifier.isUseGravity())
			{				
				//calculate force acting on particle
				Vector3d force = getForce(mPos);
				
				//apply force to velocity
				double dtom = dt/m;
				// The same 1000 factor appears in the position update below.
				vel.x += dtom*force.x/1000.0f;
				vel.y += dtom*force.y/1000.0f;
				vel.z += dtom*force.z/1000.0f;
			}

			// The particle's world position and velocity are taken back into the original system's
			// local space by the inverse transform before that system supplies a velocity.
			if(modifier.isUseVelocity())
			{
				//estimate velocity
				ShapeParticle particle = new ShapeParticle();
				
				Point3d sPos = new Point3d(wPos);
				Vector3d sVel = new Vector3d(vel);
				Transform3D transform = new Transform3D(mParticle.getOriginalSystem().getTransform());
				transform.invert();
				transform.transform(sPos);
				transform.transform(sVel);
				
				particle.setPosition(sPos.x, sPos.y, sPos.z);
				particle.setVelocity(sVel.x, sVel.y, sVel.z);
				mParticle.getOriginalSystem().getParticle(particle);
				
				vel = particle.getVelocity();
				
				//apply system transform to velocity
				mParticle.getOriginalSystem().getTransform().transform(vel);
			}
						
			//calculate the particle's new meters position
			mPos.x += vel.x*dt*1000.0f;
			mPos.y += vel.y*dt*1000.0f;
			mPos.z += vel.z*dt*1000.0f;
			
			wPos = ShapeUnits.metersToWorld(mPos.x, mPos.y, mPos.z);
			
			//set the particle's position			
			oParticle.setPosition(wPos.x, wPos.y, wPos.z);
		}
		
		/**
		 * Performs the action frames for every motion particle
		 */
		private void doActions() {
			//for each particle in system
			//do actions			
			for(int i=0; i < mSystem.size(); i++)
			{
				MotionParticle p = (MotionParticle)mSystem.getOriginalParticle(i);
				MotionModifier modifier = p.getMotionModifier();
				ActionList actions = modifier.getActions();
				
				actions.apply(p);				
				
				//remove the particle if marked for removal
				if(p.getFlag() == MotionParticle.REMOVE_FLAG) {
					// The index is decremented so the particle shifted into slot i is not skipped.
					// Flag 1 marks a particle for removal.
					mSystem.removeParticle(i--);
				}
			}
		}

		/**
		 * Test whether particles from system should be generated at this point in time
		 * @param system
		 * @return true if particles should be generated
		 */
		private boolean isGenerate(ShapeParticleSystem system) {
			MotionModifier modifier = getMotionModifier(system);
			
			//if this particle system has no motion modifier, don't generate
			if(modifier == null || modifier.isEnabled() == false)
				return false;
			
			//if the system is not in the time frame, don't generate
			MotionParameters param = Project.instance().getParameters().motionParameters;
			
			// The generation window is inclusive at both ends.
			if(!(modifier.getStartTime() <= param.getTime() && param.getTime() <= modifier.getEndTime()))
				return false;
			
			int frame = param.getCurrentFrame();
			
			//if not at a set frame, don't generate
			if((frame % modifier.getdFrame()) == 0)
				return true;
			
			return false;
		}

		/**
		 * Get the force exerted on a particle at wPos
		 * @param wPos the position in meters, like the field centres it is compared with
		 * @return force acting on particle at wPos
		 */
		private Vector3d getForce(Point3d wPos) {
			Vector3d force = new Vector3d();
						
			// This softening term keeps the force finite near a field centre. For example, a
			// meters width of 10 gives ε = 0.001.
			double epsilon = ((double)Project.instance().getParameters().imageParam.getMetersRange().getWidth())*0.0001;

			//for all particle systems
			ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
			
			for(int i=0; i < systems.size(); i++)
			{
				ShapeParticleSystem system = systems.get(i);
				
				//if no particle field, continue
				GFieldModifier modifier = (GFieldModifier)system.getFieldModifierList().getModifier(GFieldModifier.class);
					
				if(modifier == null || modifier.isEnabled() == false)
					continue;
				
				//get the mass of the particle field
				double M = modifier.getMass();
				
				//get the center of the particle field
				Point3d sPos = new Point3d(0.0, 0.0, 0.0);
				system.getTransform().transform(sPos);
				sPos = ShapeUnits.worldToMeters(sPos.x, sPos.y, sPos.z);
				
				//find the vector between pos and the center of the field
				double dx = sPos.x - wPos.x;
				double dy = sPos.y - wPos.y;
				double dz = sPos.z - wPos.z;

				//get the distance^2 between particle and particle field
				double dist2 = dx*dx + dy*dy + dz*dz;
				
				//if the distance is 0, no force is exerted
				if(dist2 == 0)
					continue;
				
				//get the distance between particle and particle field
				double dist = Math.sqrt(dist2);
				
				//calculate the force exerted by the particle field
				double F = SI.G*M*m/(dist2 + epsilon);
				
				//divide the force by the distance to scale the direction vector
				double fod = F/dist;
				
				//add the force to the vector
				force.x += fod*dx;
				force.y += fod*dy;
				force.z += fod*dz;
			}

			return force;
		}
		
		public static MotionModifier getMotionModifier(ShapeParticleSystem system) {
			return (MotionModifier)system.getParticleModifierList().getModifier(MotionModifier.class);
		}
		
		/**
		 * Generate particles for the system
		 * @param system
		 */
		private void generate(ShapeParticleSystem system) {			
			
			MotionModifier modifier = getMotionModifier(system);
			
			if(modifier == null || modifier.isEnabled() == false)
				return;
			
			//if the system is not visible - don't generate
			if(system.getParameters().isVisible() == false)
				return;
			
			MotionParameters mParam = Project.instance().getParameters().motionParameters;
			
			//get particle distribution
			ShapeParticleSystemParameters param = system.getShapeParameters();
			
			//get particle distribution of system
			J3DShape shape = system.getNode().getMesh();
			ArrayList<Point3d> points;

			// Distribution 1 selects surface points; any other value selects volume points. Both
			// are sampled at the current frame.
			if(param.getDistribution() == ShapeParticleSystemParameters.SURFACE)//use surface distribution
				points = shape.getSurfaceDistribution(modifier.getNumParticles(), null, mParam.getCurrentFrame());
			else
				points = shape.getVolumeDistribution(modifier.getNumParticles(), mParam.getCurrentFrame());
			
			if(points == null)
				return;
			
			//generate particles
			for(int i=0; i < points.size(); i++) {
				//get the point
				Point3d pos = points.get(i);
				
				//create a motion particle
				MotionParticle particle = new MotionParticle();
				
				particle.setOriginalSystem(system);			
				
				//initialize the particle with this position
				particle.setPosition(pos.x, pos.y, pos.z);
				
				// Attributes come from the source system at the local position, before the
				// position and velocity are transformed into world space.
				system.getParticle(particle);
				Color3f c = new Color3f(system.getParameters().getColor());
				particle.setColor(c.x, c.y, c.z);
				
				//set particle velocity
				Vector3d vel = particle.getVelocity();
				
				//apply system transform to velocity
				system.getTransform().transform(vel);
				
				particle.setVelocity(vel.x, vel.y, vel.z);

				//apply system transform to position
				system.getTransform().transform(pos);
				particle.setPosition(pos.x, pos.y, pos.z);
				
				//add particle to system
				mSystem.addParticle(particle);
				// The id is set after adding, so it equals the new size and ids are 1-based.
				particle.setId(mSystem.size());
			}
			
		}
		
		/**
		 * Prepares the system to interact with the MotionSystem
		 * @param system
		 */
		private void initialize(ShapeParticleSystem system) {
			MotionModifier modifier = getMotionModifier(system);
			
			if(modifier == null || modifier.isEnabled() == false)
				return;
			
			//if the system is not visible - don't initialize
			if(system.getParameters().isVisible() == false)
				return;
			
			//add the particles to the motion system
			for(int i=0; i < system.size(); i++)
			{
				ShapeParticle oParticle = (ShapeParticle)system.getOriginalParticle(i);
				MotionParticle particle = new MotionParticle();
				
				// Ids here restart at 1 for each source system, so they can repeat across systems.
				particle.setId(i+1);
				
				// A copy, so the transform below does not change the source particle's position.
				Point3d pos = new Point3d(oParticle.getPosition());

				//create a new motion particle
				//add to list
				particle.setOriginalSystem(system);
				particle.setPosition(pos.x, pos.y, pos.z);				
				system.getParticle(particle);	
				
				Color3f c = new Color3f(system.getParameters().getColor());
				
				//set velocity and color
				Vector3d vel = new Vector3d(particle.getVelocity());
				
				system.getTransform().transform(vel);
				
				particle.setVelocity(vel.x, vel.y, vel.z);
	
				system.getTransform().transform(pos);
				particle.setPosition(pos.x, pos.y, pos.z);
				particle.setColor(c.x, c.y, c.z);	
				
				//add particle to system
				mSystem.addParticle(particle);
			}
		}
	}
