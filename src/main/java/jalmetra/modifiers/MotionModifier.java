/*
 * Holds per-system motion settings that other classes read. These are the radius used by the
 * render grid, the radius used by the collision grid, the duration MotionParticle uses to expire
 * collisions, velocity and gravity flags, timing values and an action list. readResolve restores a
 * missing action list after deserialization, and createPanel builds an editor for these settings.
 */
package jalmetra.modifiers;

import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.JPanel;

import jalmetra.actions.ActionList;
import jalmetra.components.MotionModifierPanel;

public class MotionModifier extends ParticleModifier implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Reached through getRandomRadius, which MotionRenderGrid uses for binning.
	 */
	private double radius = 1.0;
	/**
	 * Returned to MotionCollisionGrid as the same binning radius for every particle.
	 */
	private double collisionRadius = 1.0;
	private boolean useVelocity = true;
	private boolean useGravity = true;
	private int dFrame = 1;
	private int numParticles = 10;
	private double startTime = 0;
	private double endTime = 1E100;
	/**
	 * How long a collision lasts; MotionParticle.inCollision compares elapsed time against it.
	 */
	private double duration = 0;
	private ActionList actions = new ActionList();
	
	public MotionModifier()
	{
		initialize();
	}
	
	private void initialize()
	{
		setTypeName("Motion");
	}
	
	public void dispose()
	{
		 
	}
	
	@Override
	public void apply(Particle p)
	{
	}
	
	@Override
    public Object readResolve() throws ObjectStreamException 
    {
		super.readResolve();
		// Data saved without an action list gets a fresh empty one, so getActions returns a list
		// after loading.
		if (getActions() == null) { actions = new ActionList(); }
        return this;   
    }

	/**
	 * Each call builds a new panel bound to this modifier.
	 */
	public JPanel createPanel()
	{
		return new MotionModifierPanel(this);
	}

	public double getRadius() 
	{
		return radius;
	}
	
	/**
	 * Returns the fixed radius whatever the seed, so every particle with this modifier bins at the
	 * same size in MotionRenderGrid.
	 */
	public double getRandomRadius(int seed)
	{
		return radius;
	}

	public void setRadius(double radius) 
	{
		this.radius = radius;
	}

	public boolean isUseVelocity() 
	{
		return useVelocity;
	}

	public void setUseVelocity(boolean useVelocity) 
	{
		this.useVelocity = useVelocity;
	}

	public boolean isUseGravity() 
	{
		return useGravity;
	}

	public void setUseGravity(boolean useGravity) 
	{
		this.useGravity = useGravity;
	}

	public int getdFrame() 
	{
		return dFrame;
	}

	public void setdFrame(int dFrame) 
	{
		this.dFrame = dFrame;
	}

	public int getNumParticles() 
	{
		return numParticles;
	}

	public void setNumParticles(int numParticles) 
	{
		this.numParticles = numParticles;
	}

	public double getStartTime() 
	{
		return startTime;
	}

	public void setStartTime(double startTime) 
	{
		this.startTime = startTime;
	}

	public double getEndTime() {
		return endTime;
	}

	public void setEndTime(double endTime) 
	{
		this.endTime = endTime;
	}

	public double getCollisionRadius() 
	{
		return collisionRadius;
	}

	public void setCollisionRadius(double collisionRadius) 
	{
		this.collisionRadius = collisionRadius;
	}

	public double getDuration() 
	{
		return duration;
	}
	
	public void setDuration(double duration)
	{
		this.duration = duration;
	}
	
	public ActionList getActions()
	{
		return actions;
	}
}
