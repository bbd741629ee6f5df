package shape3d.commands;

import iras.commands.Command;
import iras.j3d.shapes.J3DGeneric;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Color3f;

import shape3d.helpers.GenericHelper;

import telnoro.project.data.ShapeParticleSystem;

public class BooleanCommand extends Command 
{

	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;
	
	public static final int UNION = 0;
	public static final int DIFFERENCE = UNION+1;
	public static final int INTERSECTION = DIFFERENCE+1;
	
	
	private ShapeParticleSystem	systemA		= null;
	private ShapeParticleSystem	systemB		= null;
	private ShapeParticleSystem	systemC		= null;
	

	private int					operation	= UNION;
	private boolean subtract = false;
	
	/**
	 * Constructor.
	 * 
	 */
	public BooleanCommand()
	{
		super();
		initialize();
	}
	

	
	/**
	 * Initialize this object.
	 * 
	 */
	private void initialize()
	{
		// do nothing
	}
	
	

	
	/**
	 * Dispose of this object.
	 * 
	 */
	public void dispose()
	{
		systemA = null;
		systemB = null;
		systemC = null;
	}
	

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (systemA == null || systemB == null)
			return;
		
		if (systemC == null)
			systemC = createSystem();
	
	// cast
	J3DGeneric gShape = (J3DGeneric) systemC.getHelper().getShape();
		
	// copy the geometries
	J3DGeometry aGeo = systemA.getHelper().getShape().getGeometry().copy();
	J3DGeometry bGeo = systemB.getHelper().getShape().getGeometry().copy();
	J3DGeometry cGeo = new J3DGeometry();

	// transform the geometries
	aGeo.transform(systemA.getTransform());
	bGeo.transform(systemB.getTransform());

	// perform the boolean operation
	cGeo.mergeGeometry(aGeo, bGeo, operation,isSubtract());
	
	
	gShape.setGeometry(cGeo);
	
	Color3f aColor = new Color3f(systemA.getParameters().getColor());
	Color3f bColor = new Color3f(systemB.getParameters().getColor());
	Color3f cColor = new Color3f(aColor);
	cColor.add(aColor, bColor);
	cColor.scale(0.5f);
	systemC.getParameters().setColor(cColor.get());
	gShape.setColor(cColor);
	gShape.reset();
		
		
	}




	/**
	 * Creates the system that receives the combined geometry.
	 */
	private ShapeParticleSystem createSystem() 
	{
		if (systemA == null || systemB == null)
			return null;
		
		ShapeParticleSystem c = new ShapeParticleSystem();
		c.setName("System Group");
		
		
		if (!(c.getHelper() instanceof GenericHelper))
			c.setHelper(new GenericHelper());
		
		
		return c;
	}
	
	
	public static ArrayList<String> getOperationTypes()
	{
		ArrayList<String> types = new ArrayList<String>();
		types.add("Union");
		types.add("Difference");
		types.add("Intersection");
		
		return types;
	}


	/**
	 * @return the systemA
	 */
	public ShapeParticleSystem getSystemA()
	{
		return systemA;
	}


	/**
	 * @param systemA the systemA to set
	 */
	public void setSystemA(ShapeParticleSystem systemA)
	{
		this.systemA = systemA;
	}


	/**
	 * @return the systemB
	 */
	public ShapeParticleSystem getSystemB()
	{
		return systemB;
	}


	/**
	 * @param systemB the systemB to set
	 */
	public void setSystemB(ShapeParticleSystem systemB)
	{
		this.systemB = systemB;
	}


	/**
	 * @return the operation
	 */
	public int getOperation()
	{
		return operation;
	}


	/**
	 * @param operation the operation to set
	 */
	public void setOperation(int operation)
	{
		this.operation = operation;
	}


	/**
	 * @return the systemC
	 */
	public ShapeParticleSystem getSystemC()
	{
		return systemC;
	}


	/**
	 * @param systemC the systemC to set
	 */
	public void setSystemC(ShapeParticleSystem systemC)
	{
		this.systemC = systemC;
	}


	/**
	 * @return the subtract
	 */
	public boolean isSubtract()
	{
		return subtract;
	}


	/**
	 * @param subtract the subtract to set
	 */
	public void setSubtract(boolean subtract)
	{
		this.subtract = subtract;
	}
	

}
