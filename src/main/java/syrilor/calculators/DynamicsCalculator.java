/*
 * Abstract base that turns orbital points from a subclass into the particles of a particle system
 * registered with the project. The constructor creates and registers that system and keeps only
 * its identifier. `calculate` looks the system up again by that identifier, asks the subclass for
 * points at a time in years and rescales them to world units. It then reuses existing particles in
 * order, removes surplus ones and appends new ones before rebuilding and updating the system. The
 * properties panel is built lazily, once, by the subclass.
 */
package syrilor.calculators;

import iras.astronomy.OrbitalPoint;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.misc.IrasRandom;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public abstract class DynamicsCalculator implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * SI conversion factors: meters per kiloparsec, kilograms per solar mass and seconds in a
	 * 365-day year (365 × 86400).
	 */
	public static final double mPerKpc = 3.0856e19;
	public static final double Msun = 1.99e30;
	public static final double sPerYear = 3.1536e7; 
	public static final Point3d origin = new Point3d(0, 0, 0); 
	public static final J3DPlane zPlane = new J3DPlane(new Vector3d(0, 0, 1), new Point3d(0, 0, 0));

	/**
	 * Not serialized; `getPanel` recreates it on first use after deserialization.
	 */
	private transient JPanel propertiesPanel = null;
	/**
	 * The system is fetched from project data by this id on each use, so removal from the project
	 * is noticed.
	 */
	private long systemID = 0;	
		
	public DynamicsCalculator()
	{
		super();
		this.initialize();
	}
		
	private void initialize()
	{
		//create system
		this.createSystem();
	}
	
	public void dispose()
	{
		
	}
	
	public void reset()
	{
	
	}
	
	/**
	 * Positions go from meters to world units; velocities are scaled by 0.001, e.g. 220000 becomes
	 * 220.
	 */
	private void rescale(ArrayList<OrbitalPoint> points)
	{
		for(int i = 0; i < points.size(); i++)
		{
			OrbitalPoint oP = points.get(i);
			Point3d pos = ShapeUnits.metersToWorld(oP.x, oP.y, oP.z);
			oP.set(pos);
			Vector3d vel = oP.getVelocity();
			vel.scale(0.001);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void calculate(double timeYrs)
	{
		if(timeYrs == 0.0){reset();}
		ShapeParticleSystem system = Project.instance().getData().getParticleSystem(systemID);
		// `createSystem` also replaces `systemID`, so later lookups find the new system.
		if(system == null){system = this.createSystem();}
		
		ArrayList<? extends OrbitalPoint> points = this.getPoints(timeYrs);	
		// The unchecked cast only lets `rescale` accept the wildcard list, and `rescale` only
		// reads elements from it.
		this.rescale((ArrayList<OrbitalPoint>) points);

		int index = 0;
		//update active particle positions
		for(int i = 0; i < system.size(); i++)
		{
			// Particles beyond the point count are removed; `i--` revisits the slot that shifted
			// down. For example, with 5 particles and 3 points, the last two are removed.
			if(index >= points.size()){system.removeParticle(i--);}
			else
			{	
				OrbitalPoint oP = points.get(index++);
				ShapeParticle particle = (ShapeParticle) system.getOriginalParticle(i);
				// A missing particle is dropped and `index--` hands the same point to the next
				// particle.
				if(particle == null){system.removeParticle(i--); index--;}
				else
				{		
					particle.setPosition(oP.x, oP.y, oP.z);
					particle.setVelocity(oP.getVelocity().x, oP.getVelocity().y, oP.getVelocity().z);
					particle.setDensity(oP.getDensity());
				}
			}
		}		
		//add new particles
		for(int i = index; i < points.size(); i++)
		{	
			OrbitalPoint oP = points.get(i);
			ShapeParticle particle = new ShapeParticle();
			particle.setPosition(oP.x, oP.y, oP.z);
			particle.setVelocity(oP.getVelocity().x, oP.getVelocity().y, oP.getVelocity().z);
			particle.setDensity(oP.getDensity());
			// The colour is seeded by the point index, so a given slot gets the same colour on
			// every call.
			IrasRandom random = new IrasRandom(i);
			Color c = random.randomColor();
			Color3f cF = new Color3f(c);
			particle.setColor(cF.x, cF.y, cF.z);
			system.addParticle(particle);
		}
		//rebuild
		system.rebuild();
		//update
		system.update();
	}
	
	protected abstract ArrayList<? extends OrbitalPoint> getPoints(double timeYrs);
	protected abstract JPanel createPanel();
	
	public final JPanel getPanel()
	{
		// Created once per instance by the subclass and then reused.
		if(propertiesPanel == null){propertiesPanel = this.createPanel();}
		return propertiesPanel;
	}
	
	protected ShapeParticleSystem getSystem()
	{
		ShapeParticleSystem system = Project.instance().getData().getParticleSystem(systemID);
		return system;
	}
	
	/**
	 * Registers the system through `AddNewSystemCommand` after recording its id, so `getSystem`
	 * can find it.
	 */
	protected ShapeParticleSystem createSystem()
	{
		ShapeParticleSystem system = new ShapeParticleSystem();
		system.setHelper(new SphereHelper());
		systemID = system.getIdentifier();
		AddNewSystemCommand command = new AddNewSystemCommand();
		command.setSystem(system);
		command.execute();
		return system;
	}
}
