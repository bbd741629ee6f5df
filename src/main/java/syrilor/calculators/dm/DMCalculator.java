/*
 * Simulates material thrown off dwarf galaxies that orbit a galaxy treated as a point mass.
 * `reset` places `numDwarfs` dwarfs at random radii between 2 and 15 kpc, each on a circular orbit
 * with a random orientation. `getPoints` resets at time zero, then `progress` adds up to
 * `numEjections` ejection orbits to each dwarf that has a position at that time. It returns
 * ejection positions, in meters, that lie at least 5 kpc from the origin. Ejection orbits
 * accumulate across calls until the next reset.
 */
package syrilor.calculators.dm;

import iras.astronomy.Orbit;
import iras.astronomy.OrbitalPoint;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.misc.IrasRandom;
import iras.units.SI;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import syrilor.calculators.DynamicsCalculator;
import syrilor.calculators.panels.DMPanel;

public class DMCalculator extends DynamicsCalculator
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Masses are in solar masses and are multiplied by `Msun` before use.
	 */
	private double Mgal = 2e11;	
	private double Mgas = 1;	
	private double Mdwarf = 1e6;	
	private int numTimePoints = 10;	
	private int numPoints = 1;	
	private int numEjections = 100;
	private int numDwarfs = 100;
	/**
	 * Not serialized; `reset` recreates the list when it is null.
	 */
	private transient ArrayList<DwarfOrbit> gOrbits = new ArrayList<DwarfOrbit>();
	private transient IrasRandom random;
	
	public DMCalculator()
	{
		super();
		this.initialize();
	}
	
	private void initialize()
	{
	
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}

	@Override
	protected JPanel createPanel() 
	{
		return new DMPanel(this);
	}
	
	/**
	 * Returns the whole galaxy mass whatever `r` is, i.e. a point mass.
	 */
	private double getMass(double r)
	{
		return Mgal*Msun;
	}
	
	private DwarfOrbit getDwarf(Point3d pos)
	{
		double Md = Msun*Mdwarf;	
		Point3d gPoint = pos;	
		Vector3d gVector = new Vector3d(gPoint);	
		double r = gPoint.distance(new Point3d(0, 0, 0));
		double M = this.getMass(r);		
		// Circular speed sqrt(G(M+Md)/r). For example, with 2e11 solar masses at 10 kpc (3.0856e20
		// m) this gives about 2.9e5 m/s.
		double v = Math.sqrt(SI.G*(M+Md)/r);	
		Vector3d gVel = new Vector3d();	
		
		Vector3d normal = this.random.nextRandomDirection();
		J3DPlane plane = new J3DPlane(normal, new Point3d(0, 0, 0));
		// The plane is flipped when `(0,0,10)` classifies negative, so the normal's side relative
		// to +z is consistent.
		int type = plane.classify(new Point3d(0, 0, 10));
		if(type < 0)
		{
			plane.flip();
		}
		
		// The cross product is perpendicular to both the radius and the plane normal, which gives
		// the tangent direction of a circular orbit.
		gVel.cross(gVector, plane.getNormal());
		gVel.normalize();	
		gVel.scale(v);	
	
		// The orbit's start time is uniform in [0, 500 million years), converted to seconds.
		double time = random.nextDouble()*500e6*sPerYear;
		
		DwarfOrbit gOrbit = new DwarfOrbit(M, Md, gPoint, gVel, time);

		// Orbits with inclination above 1 return null, so the caller retries.
		if(gOrbit.getInclination() > 1)
		{
			return null;
		}
		else
		{
			return gOrbit;
		}
	}
	
	@Override
	public void reset()
	{
		super.reset();
		
		if(gOrbits == null){gOrbits = new ArrayList<DwarfOrbit>();}
		// The fixed seed makes every reset produce the same dwarfs.
		this.random = new IrasRandom(1L);
		gOrbits.clear();
		double rMin = mPerKpc*2;
		double rMax = mPerKpc*15;
		for(int i = 0; i < numDwarfs; i++)
		{
			Point3d p = random.onCircle(random.nextDouble()*(rMax-rMin) + rMin);
			DwarfOrbit o = getDwarf(p);
			// A rejected dwarf repeats the same slot until an orbit is accepted.
			if(o==null){i--;}
			else{gOrbits.add(o);}
		}
	}
	
	private void progress(double timeYrs)
	{
		double time = timeYrs*sPerYear;
		double Mmw = Mgal*Msun;
		double M = Msun*Mgas;
		double Md = Msun*Mdwarf;
		// Ejection speed in m/s.
		double eMax = 3e5;
		
		for(int i = 0; i<gOrbits.size(); i++)
		{	
			DwarfOrbit gOrbit = gOrbits.get(i);
			OrbitalPoint oP = gOrbit.getPointAtTime(time);
			if(oP!=null)
			{
				int count = 0;
				for(int j = 0; j<this.numEjections; j++)
				{	
					// Caps attempts per dwarf at about 1000, counting accepted and rejected ones,
					// since rejections decrement `j`.
					if(count++>1000){break;}
	
					double eSpeed = eMax;
					Vector3d dir = new Vector3d(oP.getVelocity());
					dir.normalize();
					Vector3d vel = this.random.nextRandomDirection();
					vel.normalize();
					double angle = Math.toDegrees(vel.angle(dir));
					// Only random directions within 10° of the dwarf's motion are kept;
					// `scale(-eSpeed)` then points them backward along the orbit.
					if(angle>10){j--;}
					else
					{
						vel.scale(-eSpeed);
						Orbit orbit = new Orbit(Mmw, M, oP, vel, time);
						if(orbit.getInclination()>1){j--;continue;}
						orbit.getPointAtTrueAnomaly(0);
						gOrbit.getEjectionOrbits().add(orbit);
					}
				}
			}
		}
	}
	
	@Override
	protected ArrayList<OrbitalPoint> getPoints(double timeYrs)
	{
		// Time zero restarts the dwarfs and their ejection lists.
		if(timeYrs == 0.0){this.reset();}
		this.progress(timeYrs);
		double time = timeYrs*sPerYear;
		
		ArrayList<OrbitalPoint> pList = new ArrayList<OrbitalPoint>();
		for(int i = 0; i<gOrbits.size(); i++)
		{	
			DwarfOrbit gOrbit = gOrbits.get(i);

			OrbitalPoint gOP = gOrbit.getPointAtTime(time);
			if(gOP !=null)
			{

				ArrayList<Orbit> eOrbits = gOrbit.getEjectionOrbits();
				for(int j = 0; j<eOrbits.size(); j++)
				{	
					Orbit eOrbit = eOrbits.get(j);
					OrbitalPoint eOP = eOrbit.getPointAtTime(time);
					if(eOP != null)
					{
						double dt = time - eOrbit.getTime();
						// Keeps points 5 kpc (1.5428e20 m) or farther from the origin; `rescale`
						// in the base class converts units only afterwards.
						if(!(eOP.distance(origin)<mPerKpc*5))
						{
							pList.add(eOP);
						}
					}
				}	
			}
		}
		return pList;
	}
	
	public double getMgal() {
		return Mgal;
	}

	/**
	 * Changes to the counts and masses are read at the next `reset` or `progress`; for example
	 * `setNumDwarfs` takes effect on the next reset.
	 */
	public void setMgal(double mgal) {
		Mgal = mgal;
	}

	public double getMgas() {
		return Mgas;
	}

	public void setMgas(double mgas) {
		Mgas = mgas;
	}

	public double getMdwarf() {
		return Mdwarf;
	}

	public void setMdwarf(double mdwarf) {
		Mdwarf = mdwarf;
	}

	public int getNumTimePoints() {
		return numTimePoints;
	}

	public void setNumTimePoints(int numTimePoints) {
		this.numTimePoints = numTimePoints;
	}

	public int getNumPoints() {
		return numPoints;
	}

	public void setNumPoints(int numPoints) {
		this.numPoints = numPoints;
	}

	public int getNumEjections() {
		return numEjections;
	}

	public void setNumEjections(int numEjections) {
		this.numEjections = numEjections;
	}

	public int getNumDwarfs() {
		return numDwarfs;
	}

	public void setNumDwarfs(int numDwarfs) {
		this.numDwarfs = numDwarfs;
	}
}
