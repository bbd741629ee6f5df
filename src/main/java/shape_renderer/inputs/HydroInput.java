/*
 * Streams the active cells of the shared hydro grid as volume points, at most getdNum cells per
 * call. currentIndex persists across calls and reset sets it to 0, so getSteps (the active cell
 * count) and getCurrentStep report progress through the grid. Each cell's values pass through the
 * particle system's getParticle before the system transform is applied. The point is then filtered
 * and split into one copy per species.
 */
package shape_renderer.inputs;

import iras.j3d.Transform3DS;
import iras.misc.AABB;
import iras.misc.Dimension3d;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import shape_renderer.points.VolumePoint;
import shape_renderer.points.VolumePointList;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.HydroParameters;

import shapephysics.species.DefaultSpecies;
import shapephysics.species.Species;

public class HydroInput extends RenderInput 
{
	private static final long serialVersionUID = 1L;

	private int currentIndex = 0;
	private transient Transform3D absTransform = null;
	
	@Override
	public ArrayList<VolumePoint> getNextVolumePoints() 
	{
		HydroGrid hydroGrid = HydroOutput.instance().getGrid();
		if(hydroGrid == null) return null;
		
		VolumePointList pList = new VolumePointList();
		
		Dimension3d dxyz = hydroGrid.getDxyz();
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		
		Transform3D transform = this.system.getTransform();
		ShapeParticle particle = new ShapeParticle();
		
		for(int i = 0; i < this.getdNum(); ++i)
		{
			// Running out of cells returns null only if this call gathered nothing; a partial
			// batch is returned first and the following call returns null. A batch whose cells
			// were all filtered out comes back empty, not null.
			if(currentIndex >= hydroGrid.getActiveCells().size())
			{
				if(pList.isEmpty())
					return null;
				else
					break;
			}
			
			Point3i index = (Point3i)hydroGrid.getActiveCells().get(currentIndex++);
			HydroCell cell = (HydroCell)hydroGrid.get(index);
			
			Point3d pos = hydroGrid.getPosition(cell.getIndex().x, cell.getIndex().y, cell.getIndex().z);
			Vector3d vel = new Vector3d(cell.getVelocity());
			vel.scale(.001);
			
			double nn = cell.getDensity();
			double T = cell.getTemperature();
			double P = cell.getPressure();

			particle.setPosition(pos.x, pos.y, pos.z);
			particle.setVelocity(vel.x, vel.y, vel.z);
			particle.setDensity(nn);
			particle.setTemperature(T);
			particle.setPressure(P);
			
			// Velocity, density, temperature and pressure are read back from the particle, so any
			// change getParticle makes replaces the cell's values; the position is not read back.
			this.system.getParticle(particle);
			
			vel = particle.getVelocity();
			nn = particle.getDensity();
			T =  particle.getTemperature();
			P =  particle.getPressure();
			
			// Position and velocity use the system transform directly, while the cell size stays
			// the grid spacing.
			transform.transform(pos);
			transform.transform(vel);

			VolumePoint p = new VolumePoint();
			p.setPosition(pos);
			p.setVelocity(vel);
			p.setTemperature(T);
			p.setN(nn);
			p.setPressure(P);
			p.setDxyz(dxyz);
			
			// Filtering before the species split means a rejected cell makes no copies.
			if(!this.filter(p)) continue;

			ArrayList<Species> sList = this.system.getPhysicalParameters().speciesList;
			if(sList.isEmpty())
				sList.add(DefaultSpecies.instance());
			
			for(int j = 0; j < sList.size(); ++j)
			{
				Species species = sList.get(j);
				// Each species gets its own copy with density scaled by its fraction; e.g.
				// fractions 0.9 and 0.1 on a density of 100 give 90 and 10.
				VolumePoint vP = new VolumePoint(p);
				vP.setN(vP.getN() * species.getDensityFraction());
				vP.setSpecies(species);
				pList.add(vP);
			}
		}
		
		return pList;
	}

	@Override
	public void reset(ShapeParticleSystem system)
	{
		super.reset(system);
		
		// reset sets transform to identity and precomputes its absolute form for the box transform
		// in transform(VolumePoint).
		transform = new Transform3D();
		absTransform = Transform3DS.abs(transform);
		currentIndex = 0;
	}

	@Override
	public int getSteps() 
	{
		HydroGrid hydroGrid = HydroOutput.instance().getGrid();
		if(hydroGrid == null) return 0;
		
		return hydroGrid.getActiveCells().size();
	}

	@Override
	public int getCurrentStep() 
	{
		return currentIndex;
	}
	
	/**
	 * Rebuilds the point's cell as a box of center ± half size and transforms it; the box center
	 * and extent become the new position and size, and velocity is transformed as a vector.
	 */
	@Override
	protected final void transform(VolumePoint p) 
	{
		Dimension3d dxyz = new Dimension3d(p.getDxyz());
		dxyz.scale(.5);
		Point3d pos = new Point3d(p.getPosition());
		Point3d min = new Point3d(pos);
		Point3d max = new Point3d(pos);
		min.sub(dxyz);
		max.add(dxyz);
		
		AABB aabb = new AABB(min, max);
		aabb.transform(transform, absTransform);
		Vector3d vel = p.getVelocity();
		transform.transform(vel);
		p.setPosition(aabb.getCenter());
		p.setVelocity(vel);
		p.setDxyz(new Dimension3d(aabb.dxyz()));
	}
	
	@Override
	public String getName() 
	{
		return "Hydro";
	}
}
