/*
 * INTERACTIVE body that owns a list of EjectionBody objects and hands them out one at a time
 * through eject; dispose disposes and empties that list.
 */
package syrilor.calculators.nbody;

import iras.misc.IrasRandom;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

public class DwarfBody extends Body
{
	private static final long serialVersionUID = 1L;
	private ArrayList<EjectionBody> ejections = new ArrayList<EjectionBody>();
	
	private IrasRandom random = new IrasRandom(1);
	
	public DwarfBody(
			double x, 
			double y, 
			double z, 
			double vx, 
			double vy,
			double vz,
			double Mdwarf,
			double Mejecta,
			int numEjections,
			double time)
	{
		super(x, y, z, vx, vy, vz, Mdwarf, INTERACTIVE, time);	
		initialize(numEjections, Mejecta);
	}
	
	private void initialize(
			int numEjections,
			double Mejecta)
	{				
	}
	
	public void dispose()
	{
		super.dispose();
		for (int i=0;i<ejections.size();i++) {
			EjectionBody body = ejections.get(i);
			body.dispose();
		}
		ejections.clear();
	}
	
	/**
	 * Pops the last ejection body and adds a push of 500000 against its current direction, so a
	 * body moving at 200000 along x leaves at 300000 along -x. Returns null when the list is
	 * empty.
	 */
	public EjectionBody eject()
	{
		if (ejections.size() <= 0) return null;
		
		double speed = 500000;
		int index = ejections.size() - 1;
		EjectionBody eBody = ejections.get(index);
		
		Vector3d vel = new Vector3d(eBody.getVelocity());
		vel.normalize();
		vel.scale(-speed);
		eBody.getVelocity().add(vel);
		
		ejections.remove(index);
		return eBody;
	}
	
	/**
	 * Returns the list itself, so callers see later ejections and removals.
	 */
	public ArrayList<EjectionBody> getEjectionBodies()
	{
		return ejections;
	}

}
