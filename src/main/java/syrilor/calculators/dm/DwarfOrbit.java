/*
 * An `Orbit` that also carries the orbits of material ejected from it. `getEjectionOrbits` returns
 * the stored list itself, and callers append to it directly.
 */
package syrilor.calculators.dm;

import iras.astronomy.Orbit;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class DwarfOrbit extends Orbit
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created per instance and never cleared here, so it grows with each append.
	 */
	private ArrayList<Orbit> ejectionOrbits = new ArrayList<Orbit>();
	
	public DwarfOrbit(double M1, double M2, Point3d pos, Vector3d vel)
	{
		super(M1, M2, pos, vel);
	}
	
	public DwarfOrbit(double M1, double M2, Point3d pos, Vector3d vel, double time)
	{
		super(M1, M2, pos, vel, time);
	}
	
	private void initialize()
	{
	
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	public ArrayList<Orbit> getEjectionOrbits() {
		return ejectionOrbits;
	}
}
