/*
 * Simulates dwarf satellites and gas particles around a central galactic mass and returns
 * snapshots on request. reset builds the central body and numDwarfs dwarfs on circular orbits
 * close to the disk plane. Each getPoints call steps forward from the last requested time,
 * snapshots the bodies and spawns gas particles around every dwarf. A step bins bodies into a
 * grid, sums gravity from INTERACTIVE bodies in parallel, merges close pairs within a cell,
 * integrates, and removes dead or escaped bodies.
 */
package syrilor.calculators.nbody;

import iras.astronomy.Orbit;
import iras.astronomy.OrbitalPoint;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.misc.IrasRandom;
import iras.misc.Range;
import iras.units.SI;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import syrilor.calculators.DynamicsCalculator;
import syrilor.calculators.dm.DwarfOrbit;
import syrilor.calculators.panels.NBodyPanel;

import talriro.ShapeParameters;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.project.Project;

public class NBodyCalculator extends DynamicsCalculator {

	private static final long serialVersionUID = 1L;
	
	private int numBodies = 100;
	/**
	 * Step length in years; getPoints shortens it when the requested span is smaller.
	 */
	private double dtYrs = 1e6;
	/**
	 * Time in years the bodies were last advanced to; getPoints continues from it and reset zeroes
	 * it.
	 */
	private double t0Yrs = 0;
	private double rUniverse = 6.1712e20; // 20 kpc
	
	/**
	 * All bodies; massiveBodies holds the INTERACTIVE subset that exerts gravity and dwarfBodies
	 * the DwarfBody subset, and addBody and removeBody keep the three lists in step.
	 */
	private transient ArrayList<Body> allBodies = new ArrayList<Body>();
	private transient ArrayList<Body> massiveBodies = new ArrayList<Body>();
	private transient ArrayList<DwarfBody> dwarfBodies = new ArrayList<DwarfBody>();
	
	private double Mgal = 1e11*2; // galaxy mass in Msun
	private double Mgas = 1; // gas particle mass in Msun
	private double Mdwarf = 1e6; // dwarf mass in Msun
	private int numEjections = 100;
	private int numDwarfs = 100;
	
	private transient IrasRandom random;
	
	public NBodyCalculator()
	{
		super();
		initialize();
	}
	
	private void initialize()
	{			
	}
	
	public void dispose()
	{
		super.dispose();
	}
	
	public void clear()
	{
		// Transient lists are null after deserialization, so they are rebuilt before use.
		if (allBodies == null) {
			allBodies = new ArrayList<Body>();
		}
		if (massiveBodies == null) {
			massiveBodies = new ArrayList<Body>();
		}
		if (dwarfBodies == null) {
			dwarfBodies = new ArrayList<DwarfBody>();
		}
		if (allBodies.isEmpty()) return;
		
		for (int i=0;i<allBodies.size();i++) {
			allBodies.get(i).dispose();
		}
		allBodies.clear();
		massiveBodies.clear();
		dwarfBodies.clear();
	}
	
	private void addBody(Body body)
	{
		allBodies.add(body);
		if (body.getType() == Body.INTERACTIVE) {
			massiveBodies.add(body);
		}
	}
	private void addBody(DwarfBody body)
	{
		addBody((Body)body);
		dwarfBodies.add(body);
	}	
	private void removeBody(Body body)
	{
		allBodies.remove(body);
		massiveBodies.remove(body);
		dwarfBodies.remove(body);
		body.dispose();
	}
	
	public void reset()
	{
		random = new IrasRandom(1);
		t0Yrs = 0;
		clear();
		if (numBodies <= 1) return;
		
		{
			Body cBody = new Body(
					0, 0, 0, 
					0, 0, 0,
					Mgal*Msun,
					Body.INTERACTIVE,
					0);
			addBody(cBody);
		}
		
		// A rejected dwarf steps i back and is redrawn, so exactly numDwarfs dwarfs are added.
		for (int i=0;i<numDwarfs;i++)
		{
			DwarfBody dBody = getDwarf();
			if (dBody == null) {
				i--;
				continue;
			}
			addBody(dBody);
			for (int j=0;j<dBody.getEjectionBodies().size();j++) {
				addBody(dBody.getEjectionBodies().get(j));			
			}
		}		
	}
	
	/**
	 * Places a dwarf on a circle in zPlane at rMin plus a random fraction of rMax-rMin, moving
	 * tangentially at circular speed sqrt(G(M+Md)/r); quadrupling r halves that speed.
	 */
	private DwarfBody getDiskDwarf()
	{
		double rMin = 6.1712e19;
		double rMax = 1.5428e20;
		Point3d pos = random.onCircle(rMin+(rMax-rMin)*random.nextDouble());
		double Md = Msun*getMdwarf();
		Vector3d pVector = new Vector3d(pos);
		double r = pos.distance(new Point3d(0,0,0));
		double M = getMgal()*Msun;
		double v = Math.sqrt(SI.G*(M+Md)/r);	
		Vector3d gVel = new Vector3d();
		gVel.cross(pVector, zPlane.getNormal());
		gVel.normalize();
		gVel.scale(v);
		int num = numEjections;
		DwarfBody body = new DwarfBody(
				pos.x, pos.y, pos.z, 
				gVel.x, gVel.y, gVel.z,
				Md, Msun*Mgas, num, 0);
		return body;
	}
	
	/**
	 * Same circular-speed setup as getDiskDwarf, but drawn in the shell between rMin and rMax with
	 * a random orbital plane through the origin; returns null when the orbit is too inclined, so
	 * the caller redraws.
	 */
	private DwarfBody getDwarf()
	{
		double Md = Msun*getMdwarf();
		double rMin = 1.5428e20;
		double rMax = 4.6284e20;
		Point3d pos = random.inSphere(rMin,rMax);
		Vector3d pVector = new Vector3d(pos);
		double r = pos.distance(new Point3d(0,0,0));
		double M = getMgal()*Msun;
		double v = Math.sqrt(SI.G*(M+Md)/r);
		Vector3d gVel = new Vector3d();
		Vector3d normal = random.nextRandomDirection();
		J3DPlane plane = new J3DPlane(normal, new Point3d(0,0,0));
		int type = plane.classify(new Point3d(0,0,10));
		if (type < 0) plane.flip();
		gVel.cross(pVector, plane.getNormal());
		gVel.normalize();
		gVel.scale(v);
		{
			// check that the orbit of the dwarf is not more than 5 degrees from the disk plane
			DwarfOrbit gOrbit = new DwarfOrbit(M, Md, pos, gVel, 0);
			if (gOrbit.getInclination() > 5) return null;
		}
		int num = numEjections;
		DwarfBody body = new DwarfBody(
				pos.x, pos.y, pos.z, 
				gVel.x, gVel.y, gVel.z,
				Md, Msun*Mgas, num, 0);
		return body;
	}

	@Override
	protected ArrayList<? extends OrbitalPoint> getPoints(
			double timeYrs) 
	{
		// Advances from t0Yrs in seconds. A span shorter than one step runs as one step of exactly
		// that span, but a longer span is not trimmed, so a span of 2.5 steps runs three full
		// steps. A span of zero or less runs none.
		double t0 = t0Yrs*sPerYear;
		double time = timeYrs*sPerYear;
		double dt = getDtYrs()*sPerYear;
		if (time-t0 < dt) dt = time-t0;
		for (double t=t0;t<time;t+=dt) {
			updateBodies(dt);
		}
		
		t0Yrs = timeYrs;
		ArrayList<OrbitalPoint> pList = new ArrayList<OrbitalPoint>();
		for (int i=0;i<allBodies.size();i++) {
			Body b = allBodies.get(i);
			double time0 = b.getTime();
			double dtt = timeYrs-time0;			
			// NONINTERACTIVE bodies older than 1e8 years are flagged dead and left out of the
			// snapshot; the next updateBodies removes them.
			if ((dtt > 1e8) && (b.getType() == Body.NONINTERACTIVE)) {
				// disappear
				b.setAlive(false);
				continue;
			}
			OrbitalPoint oP = new OrbitalPoint();
			oP.set(b);
			oP.setVelocity(b.getVelocity());
			
			pList.add(oP);
		}
		
		// try to do ejections
		double speed = 200000;
		// For each dwarf, adds numEjections gas particles moving 200000 faster than it in random
		// directions. A candidate inclined more than 5 degrees is redrawn, and count ends that
		// dwarf's loop after about 1000 rejections in a row.
		for (int i=0;i<dwarfBodies.size();i++) {
			DwarfBody dBody = dwarfBodies.get(i);
			int count=0;
			for (int j=0;j<numEjections&&count++<=1000;j++) 
			{				
				// velocity of ejection body
				Vector3d vel = random.nextRandomDirection();
				vel.normalize();
				Vector3d dir = new Vector3d(dBody.getVelocity());
				dir.normalize();
				vel.scale(speed);			
				vel.add(dBody.getVelocity());
				
				// make sure orbit is not more than 5 degrees from disk
				Orbit orbit = new Orbit(Mgal*Msun, Mgas*Msun, dBody, vel, 0);
				if (orbit.getInclination() > 5) {
					j--;
					continue;
				}
				
				// reset
				count = 0;
				
				// position of ejection body
				Vector3d dV = random.nextRandomDirection();
				// Random offset scaled by twice EPS, so the particle does not start at the dwarf's
				// position.
				dV.scale(EjectionBody.EPS*2);
				
				// create body
				EjectionBody eBody = new EjectionBody(
						dBody.x+dV.x, dBody.y+dV.y, dBody.z+dV.z, 
						vel.x, vel.y, vel.z,
						Mgas*Msun, timeYrs);
				
				// Added after the snapshot was built, so new particles first appear in the next
				// call's list.
				addBody(eBody);
			}
		}
		
		System.out.println(""+allBodies.size()+" Bodies in simulation");
		return pList;
	}
	
	private void updateBodies(double dt)
	{
		Range range = Project.instance().getParameters().getImageRange();
		ShapeUnits.worldToMeters(range);
		
		// setup grid
		
		NBodyGrid grid = null;
		try {
			grid = new NBodyGrid(128, range.getMin(), range.getMax());
		}
		catch (Exception ex) {return;}
		for (int i=0;i<allBodies.size();i++)
		{
			Body a = allBodies.get(i);
			a.reset();
			NBodyCell cell = grid.getCell(a);
			cell.add(a);
		}
		
		// calculate gravity force
		
		ShapeForkPool pool = new ShapeForkPool(ShapeParameters.numThreads());
		class UpdateFork extends ShapeFork {
			public UpdateFork(int start, int end, int threshold) {
				super(start, end, threshold);
			}
			
			@Override
			public UpdateFork newInstance(int start, int end, int threshold) {
				return new UpdateFork(start, end, threshold);
			}
			
			/**
			 * Each task writes only to its own body's force through the one-sided addForce and
			 * pulls only from INTERACTIVE bodies, so tasks share no writes; NONINTERACTIVE bodies
			 * feel gravity but exert none. The loop stops early once task.advance returns false.
			 */
			public void execute() 
			{
				for (int i=getStart();(i<getEnd()) && task.advance(1);i++) {
					Body a = allBodies.get(i);
					for (int j=0;j<massiveBodies.size();j++) {
						Body b = massiveBodies.get(j);
						if (a == b) continue;
						a.addForce(b);
					}		
				}
			}		
		};	
		pool.run(new UpdateFork(0, allBodies.size(), ShapeParameters.threshold(ShapeParameters.numThreads())), "Updating positions");
		pool.waitUntilDone();

		// collision detection
		
		pool = new ShapeForkPool(ShapeParameters.numThreads());
		class CollideFork extends ShapeFork {
			NBodyGrid grid = null;
			
			public CollideFork(int start, int end, int threshold, NBodyGrid grid) {
				super(start, end, threshold);
				this.grid = grid;
			}
			
			@Override
			public CollideFork newInstance(int start, int end, int threshold) {
				return new CollideFork(start, end, threshold, grid);
			}
			
			/**
			 * Compares each body only with the others in its own cell. A pair is met from both
			 * sides, but once it has merged, the dead body makes collide return.
			 */
			public void execute() 
			{
				for (int i=getStart();(i<getEnd()) && task.advance(1);i++) {
					Body a = allBodies.get(i);
					NBodyCell cell = grid.getCell(a);
					if (cell == null) continue;
					ArrayList<Body> bodies = cell.getBodies();
					for (int j=0;j<bodies.size();j++) {
						Body b = bodies.get(j);
						if (a == b) continue;
						Body.collide(a, b);
					}		
				}
			}		
		};		
		pool.run(new CollideFork(0, allBodies.size(), ShapeParameters.threshold(ShapeParameters.numThreads()), grid), "Calculating collisions");
		pool.waitUntilDone();
		
		// Integrates every body, then removes those that are dead or beyond rUniverse from origin;
		// i steps back because a removal shifts the later bodies down.
		for (int i=0;i<allBodies.size();i++) {
			Body a = allBodies.get(i);
			a.update(dt);
			double r = a.distance(origin);
			if (r > getrUniverse() || a.isAlive() == false) {
				removeBody(a);
				i--;
			}
		}		
		
		grid.dispose();
	}

	@Override
	protected JPanel createPanel() {
		return new NBodyPanel(this);
	}

	public double getDtYrs() {
		return dtYrs;
	}

	public void setDtYrs(double dtYrs) {
		this.dtYrs = dtYrs;
	}

	public double getMgal() {
		return Mgal;
	}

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

	public double getrUniverse() {
		return rUniverse;
	}

	public void setrUniverse(double rUniverse) {
		this.rUniverse = rUniverse;
	}

}
