/*
 * Particle system that refers to two other systems and takes its name from theirs. Setting new
 * systems, or changing the subtract flag, clears the merged flag.
 */
package telnoro.project.data;

public class ParticleSystemGroup 
	extends ShapeParticleSystem 
{
	//////////////////////////////////////////////////////////////////////////
	//Serializable
	private static final long serialVersionUID = 1L;
	
	//////////////////////////////////////////////////////////////////////////
	//Systems
	private ShapeParticleSystem aSystem = null;
	private ShapeParticleSystem bSystem = null;
	
	//operation
	private boolean subtract = false;	
	private boolean merged = false;
	
	public ParticleSystemGroup(ShapeParticleSystem a, ShapeParticleSystem b)
	{
		super();
		
		// The four inherited lists are emptied, so the group starts with none of its own entries.
		pMList.clear();
		tMList.clear();
		sMList.clear();
		pathMList.clear();
		
		setSystems(a, b);
		// For systems named Rain and Snow, the name becomes "Group ( Rain, Snow )".
		setName("Group ( " + aSystem.getName() + ", " + bSystem.getName() + " )");
	}

	public void setSystems(ShapeParticleSystem a, ShapeParticleSystem b)
	{
		// A null system leaves both references as they were.
		if (a == null || b == null)
			return;

		aSystem = a;
		bSystem = b;
		
		merged = false;
		merge();
	}
	
	public ShapeParticleSystem getASystem()
	{
		return aSystem;
	}
	
	public ShapeParticleSystem getBSystem()
	{
		return bSystem;
	}
	
	public void setOperation(int operation)
	{
		return;
	}
	
	public int getOperation()
	{
		return 0;
	}

	public void setSubtract(boolean value)
	{
		if (subtract != value)
			merged = false;
		subtract = value;
	}
	
	public boolean isSubtract()
	{
		return subtract;
	}
	
	public void merge()
	{
		return;
	}
	
}//end class
