/*
 * Turns a triangle mesh into volume points, one grid column per step. reset() copies the system's
 * mesh and moves it by the system transform, premultiplied by an optional camera transform. It
 * then sets up the grid and the cell size in meters and builds a MeshGenerator. Each
 * getNextVolumePoints() call takes the next column's weighted cells and samples the particle
 * system at each cell, mapped back through the inverse transform. It converts the samples to
 * volume points and, after getSize() squared columns, returns null.
 */
package shape_renderer.inputs;

import iras.error.ErrorHandler;
import iras.grid.IrasGrid;
import iras.j3d.PointGenerator.IntersectionPoint;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.misc.Dimension3d;
import iras.misc.Range;
import iras.units.distance.DistanceUnits;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.helpers.ShapeHelper;

import shape_renderer.kernels.HDKernel;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;

public class MeshInput extends RenderInput {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Index of the next column, 0 up to getSize() squared; also reported as the current step.
	 */
	private int currentColumn = 0;

	private transient J3DGeometry geo;
	private transient IrasGrid grid;
	private transient Transform3D iTransform;
	
	private transient MeshGenerator generator;
	/**
	 * Cell extent in meters, set on every produced point.
	 */
	private transient Dimension3d cellDims;
	
	@Override
	public ArrayList<VolumePoint> getNextVolumePoints() {
		return getNextVolumePoints(null);
	}

	public ArrayList<VolumePoint> getNextVolumePoints(Transform3D cameraTransform) {
		try {
			// An exception is logged and turned into null, which ends a getAllVolumePoints loop
			// just as running out of columns does.
			ArrayList<VolumePoint> points = getColumnPoints(currentColumn++);
			return points;
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		
		return null;
	}

	private ArrayList<VolumePoint> getColumnPoints(int column) {
		int size = grid.getSize() * grid.getSize();
		if (column < 0 || column >= size) {
			return null;
		}

		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		// A null (x, y) index gives an empty list, so iteration goes on to the next column.
		Point2i cIndex = grid.getIndex2D(column);
		if (cIndex == null) {
			return points;
		}
		ArrayList<IntersectionPoint> iPoints = generator.get(cIndex.x, cIndex.y);
		
		RenderParameters rParam = Project.instance().getParameters().renderParam;
		
		ShapeParticle particle = new ShapeParticle();
		
		for (int i=0; i<iPoints.size(); i++) {
			IntersectionPoint iPoint = iPoints.get(i);
			Point3d pos = iPoint.getIntersectionPoint();
			// Cell positions lie in the transformed space of the geometry; the inverse transform
			// maps a copy back into the system's own space for sampling.
			Point3d sPos = new Point3d(pos);
			if (!identity) {
				iTransform.transform(sPos);
			}
			
			// getPpc() samples per cell, each jittered by getJitter() on all three axes; e.g. ppc
			// 4 gives four samples per cell, each with the cell's full weight.
			for (int j=0; j<rParam.getPpc(); j++) {
				Point3d jPos = new Point3d(sPos);
				grid.jitter(jPos, rParam.getJitter(), rParam.getJitter(), rParam.getJitter());
				particle.setPosition(jPos.x, jPos.y, jPos.z);
				
				system.getParticle(particle);
				// The sampled data is kept but the position is set back to the unjittered cell
				// position, so every sample of a cell sits at the cell itself.
				particle.setPosition(pos.x, pos.y, pos.z);
				
				ArrayList<VolumePoint> vP = convert(particle, iPoint.getWeight());
				for (int k=0; k<vP.size(); k++) {	
					VolumePoint p = vP.get(k);
					p.setDxyz(cellDims);
					points.add(p);
				}
			}
		}

		return points;
	}

	/**
	 * Positions are already in transformed space, so unlike the base version only the velocity is
	 * mapped.
	 */
	protected void transform(VolumePoint p) {
		if ( identity ) {
			return;
		}

		Transform3D metersTransform = ShapeUnits.worldToMeters(transform);
		Vector3d vel = p.getVelocity();
		metersTransform.transform(vel);
		p.setVelocity(vel);
	}

	/**
	 * Copies the helper's mesh geometry into a new J3DGeometry, which reset then transforms in
	 * place; null when the system has no helper or shape.
	 */
	private J3DGeometry getGeometry(ShapeParticleSystem system) {
		ShapeHelper helper = system.getHelper();
		if (helper == null) {
			return null;
		}

		J3DShape mesh = helper.getShape();
		if (mesh == null) {
			return null;
		}
		J3DGeometry geo = new J3DGeometry();
		geo.copy( mesh.getGeometry() );
		return geo;
	}
	
	/**
	 * Only compares the units and logs an error when they differ; the geometry is not rescaled.
	 */
	private void convert(J3DGeometry geo, DistanceUnits fromUnits, DistanceUnits toUnits) {
		if ( fromUnits.equals(toUnits) ) {
			return;
		}
		
		ErrorHandler.writeError("Units between hydro grid (m) and geometry is not the same!  Please use meters as your default units.");
	}

	public void reset (ShapeParticleSystem system) {
		reset(system, null);
	}

	public void reset (ShapeParticleSystem system, Transform3D cameraTransform, IrasGrid grid, DistanceUnits gridUnits, DistanceUnits geoUnits) {
		super.reset(system);

		RenderParameters param = Project.instance().getParameters().renderParam;
		// With an HDKernel the mesh setup is skipped, leaving the previous generator, grid and
		// column counter as they were.
		if (param.getKernel() instanceof HDKernel) {
			return;
		}

		if (this.generator != null) {
			this.generator.dispose();
		}

		try {
			geo = null;
			geo = getGeometry(system);

			convert(geo, geoUnits, gridUnits);
			
			transform = new Transform3D( system.getTransform() );
			if (cameraTransform != null) {
				// transform becomes camera times system, and identity is cleared so sample
				// positions are mapped back.
				transform.mul(cameraTransform, transform);
				identity = false;
			}
			iTransform = new Transform3D(transform);
			iTransform.invert();
			
			geo.transform(transform);

			Range range = new Range( Project.instance().getParameters().imageParam.getRange() );
			
			// A passed grid is used as is; otherwise one with getGridSize() cells per axis spans
			// the image range.
			if (grid == null) {
				this.grid = new IrasGrid(param.getGridSize(), range.getMin(), range.getMax());
			}
			else {
				this.grid = grid;
			}

			int gridSize = this.grid.getSize();
			// Cell size per axis is the image range extent over the cell count, converted to
			// meters; e.g. a width of 10 units over 100 cells gives 0.1 units before conversion.
			double dx = ShapeUnits.worldToMeters( range.getWidth() / gridSize );
			double dy = ShapeUnits.worldToMeters( range.getHeight() / gridSize );
			double dz = ShapeUnits.worldToMeters( range.getDepth() / gridSize );
			cellDims = new Dimension3d( (float) dx, (float) dy, (float) dz );
		
			generator = new MeshGenerator(geo, this.grid);
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}

		// The counter restarts even when setup threw and was logged.
		currentColumn = 0;
	}

	public void reset (ShapeParticleSystem system, Transform3D cameraTransform) {
		// World units are passed as both grid and geometry units, so the unit check never logs
		// from here.
		DistanceUnits worldUnits = Project.instance().getParameters().unitParam.getWorldUnits();
		reset(system, cameraTransform, null, worldUnits, worldUnits);
	}

	@Override
	public String getName() {
		return "Mesh";
	}

	@Override
	public int getSteps() {
		// One step per column.
		return grid.getSize() * grid.getSize();
	}

	@Override
	public int getCurrentStep() {
		return currentColumn;
	}
}
