/*
 * Particle that carries an extra PhysicalParameters object alongside the base particle fields.
 */
package telnoro.project.data;

import iras.particlesystem.Particle;

import java.io.ObjectStreamException;

public class ShapeParticle 
	extends Particle 
{
	
	//////////////////////////////////////////////////////////////////////////
	//Serializable variables
	private static final long serialVersionUID = 1L;
	private PhysicalParameters physicalParam = new PhysicalParameters();

	//////////////////////////////////////////////////////////////////////////
	//Constructors
	public ShapeParticle()
	{
		super();
	}
	
	public ShapeParticle(ShapeParticle p)
	{
		this();
		copy(p);
	}
	
	//copies only the base particle fields
	public ShapeParticle(Particle p)
	{
		this();
		// The new particle keeps its own fresh PhysicalParameters.
		super.copy(p);
	}

	//////////////////////////////////////////////////////////////////////////
	//Copy Methods	
	@Override
	public ShapeParticle copy()
	{	
		ShapeParticle p = new ShapeParticle(this);
		return p;
	}
	
	@Override
	public void copy(Particle p)
	{
		super.copy(p);		
		// The argument must be a ShapeParticle, or the cast throws ClassCastException. Its
		// PhysicalParameters object is then shared by reference, so copy() returns a particle
		// whose physical parameters are the same object as the original's.
		ShapeParticle sP = (ShapeParticle) p;
		setPhysicalParameters(sP.getPhysicalParameters());
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Parameter Methods
	public void setPhysicalParameters(PhysicalParameters param)
	{
		this.physicalParam = param;
	}
	
	public PhysicalParameters getPhysicalParameters()
	{
		return physicalParam;
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Object Stream Methods
	@Override
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		return this;
	}

}//end class
