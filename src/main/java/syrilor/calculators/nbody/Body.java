/*
 * Gravitating point mass that adds a mass, a summed force and an alive flag to the position and
 * velocity it inherits. A caller zeroes the force with reset, sums pulls from other bodies with
 * addForce, then advances one step with update. collide merges two close NONINTERACTIVE bodies
 * into the heavier one and flags the lighter one dead for its owner to drop.
 */
package syrilor.calculators.nbody;

import iras.astronomy.OrbitalPoint;
import iras.units.SI;

import java.io.Serializable;

import javax.vecmath.Vector3d;

public class Body extends OrbitalPoint implements Serializable {
	static public final int INTERACTIVE = 0;
	static public final int NONINTERACTIVE = 1;
	static public final double EPS = 3.0856e18; // 100 pc
	private static final double EPS2 = 9.52092736e36; // EPS squared
	
	/**
	 * Net force summed since the last reset; update reads it, so reset must come before each round
	 * of addForce calls.
	 */
	private double fx, fy, fz;
	private double mass;
	private int type = INTERACTIVE;
	private double time = 0;
	
	private boolean alive = true;
		
	public Body(
			double x, 
			double y, 
			double z, 
			double vx, 
			double vy,
			double vz,
			double mass,
			int type,
			double time) {
		set(x,y,z);
		setVelocity(new Vector3d(vx,vy,vz));
		setMass(mass);
		this.type = type;
		this.time = time;					
	}
			
	/**
	 * Semi-implicit Euler: velocity moves by dt*F/m first, and position then moves with that new
	 * velocity.
	 */
	public void update(double dt)
	{
		Vector3d vel = getVelocity();
		double dtom = dt/mass;
		vel.x += dtom*fx;
		vel.y += dtom*fy;
		vel.z += dtom*fz;		
		
		x += dt*vel.x;
		y += dt*vel.y;
		z += dt*vel.z;
	}
	
	public void reset()
	{
		fx = 0;
		fy = 0;
		fz = 0;
	}
	
	public void addForce(Body b)
	{
		Body a = this;
		
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double dz = b.z - a.z;
				
		double dist2 = dx*dx + dy*dy + dz*dz;
		if (dist2 == 0) return;
		
		double dist = Math.sqrt(dist2);

		// Softened gravity: at dist equal to EPS the pull is half the plain Newtonian value, and
		// it stays finite as dist nears zero.
		double F = SI.G*a.mass*b.mass/(dist2+EPS2);
		double fod = F/dist;
		double fx = fod*dx;
		double fy = fod*dy;
		double fz = fod*dz;
		
		a.fx += fx;
		a.fy += fy;
		a.fz += fz;		
	}
	
	public static void addForce(
			Body a, 
			Body b)
	{		
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double dz = b.z - a.z;
				
		double dist2 = dx*dx + dy*dy + dz*dz;
		// Clamping keeps dist nonzero, so overlapping bodies get zero force instead of a division
		// by zero.
		dist2 = Math.max(dist2, EPS2);
		double dist = Math.sqrt(dist2);

		double F = SI.G*a.mass*b.mass/(dist2+EPS2);
		double fod = F/dist;
		double fx = fod*dx;
		double fy = fod*dy;
		double fz = fod*dz;
		
		a.fx += fx;
		a.fy += fy;
		a.fz += fz;		

		// Equal and opposite push on b, so one call covers the pair.
		b.fx -= fx;
		b.fy -= fy;
		b.fz -= fz;		
	}
	
	public static void collide(
			Body a, 
			Body b)
	{
		if ((a.getType() == INTERACTIVE) || (b.getType() == INTERACTIVE)) return;
		
		// collision distance squared
		final double EPS2 = 9.52092736e37;		
		double r2 = a.distanceSquared(b);
		if (r2 > EPS2) return;
		if (a.isAlive() == false) return;
		if (b.isAlive() == false) return;
		
		double M = a.getMass()+b.getMass();
		
		Vector3d pa = new Vector3d(a.getVelocity());
		Vector3d pb = new Vector3d(b.getVelocity());
		pa.scale(a.getMass());
		pb.scale(b.getMass());
		
		Vector3d vc = new Vector3d();
		vc.add(pa, pb);
		// Momentum-weighted mean velocity: mass 1 moving at speed 2 plus mass 3 at rest gives
		// speed 0.5.
		vc.scale(1/M);
				
		Body n = null;
		// The heavier body keeps the merged mass and momentum, with a winning ties; the other is
		// only flagged dead here.
		if (a.getMass() >= b.getMass()) 
		{
			n = a;
			b.alive = false;
		}
		else
		{
			n = b;
			a.alive = false;
		}
		n.setVelocity(vc);
		n.setMass(M);
		n.time = 0;
		
	}
	
	private void setMass(double m)
	{
		mass = m;
	}
	public double getMass()
	{
		return mass;
	}
	public int getType()
	{
		return type;
	}
	public double getTime()
	{
		return time;
	}
	public boolean isAlive()
	{
		return alive;
	}
	public void setAlive(boolean value)
	{
		alive = value;
	}
}
