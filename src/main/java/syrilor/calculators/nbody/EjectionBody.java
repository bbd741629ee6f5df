/*
 * NONINTERACTIVE body of a given mass: the calculator applies gravity to it but not from it, and
 * collide may merge it with another such body.
 */
package syrilor.calculators.nbody;

public class EjectionBody extends Body {

	private static final long serialVersionUID = 1L;
	
	public EjectionBody(
			double x, 
			double y, 
			double z, 
			double vx, 
			double vy,
			double vz,
			double M,
			double time)
	{
		super(x, y, z, vx, vy, vz, M, NONINTERACTIVE, time);
		initialize();
	}
	
	private void initialize()
	{
		
	}
	
	public void dispose()
	{
		super.dispose();
	}

}
