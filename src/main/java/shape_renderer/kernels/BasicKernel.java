/*
 * Renders every visible particle system by pulling batches of volume points from its input and
 * drawing each point. The entry method initializes the kernel, stores the camera transform and its
 * absolute form in fields, creates the images, then runs a background task. That task walks the
 * systems, resets each input and hands each batch to the batch renderer. The batch renderer may
 * move each point into camera space, applies the project's screen modifiers, draws the point and
 * disposes it, splitting large batches over a fork pool.
 */
package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.j3d.Transform3DS;
import iras.misc.AABB;
import iras.misc.Dimension3d;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import qdx.threading.QDXFork;
import qdx.threading.QDXForkPool;

import talriro.ShapeParameters;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.grid.Screen;
import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.modifiers.ScreenModifierList;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class BasicKernel extends RenderKernel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set by render before any point is transformed; transform needs both this and
	 * cameraTransform, so per-point transforms can only run after render has set them.
	 */
	private transient Transform3DS	absTransform;
	
	@Override
	public Screen render(Project project,ArrayList<RenderPackage> rPackages)
	{
		initialize(project,rPackages);
		
		cameraTransform = Renderer.getCameraTransform();
		absTransform = Transform3DS.abs(cameraTransform);
		
		createImages();
		
		try
		{
			class RenderGridTask extends Task
			{				
				@Override
				public void task()
				{
					ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
					for (int i=0;i<systems.size() && !isCancelled();i++)
					{
						ShapeParticleSystem system = systems.get(i);
						if (system.getParameters().isVisible())
						{
							RenderInput input = system.getShapeParameters().getInput();
							// A mesh input receives the camera transform at reset, so its points
							// skip the per-point transform and the camera is not applied twice.
							boolean transform = true;
							if (input instanceof MeshInput)
							{
								transform = false;
								MeshInput mInput = (MeshInput)input;
								mInput.reset(system,cameraTransform);
							}
							else input.reset(system);
							setName("Rendering system: " + system.getName());
							int steps = input.getSteps();
							setSteps(steps);
							do
							{
								ArrayList<VolumePoint> points = input.getNextVolumePoints();
								// A null batch ends this system. Cancellation is checked after
								// each batch and before each system, so no further system
								// renders once cancelled.
								if (points == null) break;
								
								BasicKernel.this.render(points,transform);
								
								setCurrent(input.getCurrentStep());
							}
							while (!isCancelled());
						}
					}
				}
			}
			
			RenderGridTask task = new RenderGridTask();
			TaskManager.run(task);
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(ErrorHandler.getStack(e));
		}
		
		// Always returns null, whatever the task drew.
		return null;
	}
	
	protected void render(ArrayList<VolumePoint> points,final boolean transform)
	{
		final ScreenModifierList modifiers = Project.instance().getScreenModifierList();
		int numThreads = ShapeParameters.numThreads();

		class RenderFork extends QDXFork
		{
			private ArrayList<VolumePoint>	points;
			private boolean						transform		=	true;
			
			public RenderFork(int start,int end,int threshold,ArrayList<VolumePoint> points,boolean transform)
			{
				super(start,end,threshold);
				this.transform = transform;
				this.points = points;
			}
			
			public RenderFork newInstance(int start,int end,int threshold)
			{
				return new RenderFork(start,end,threshold,points,this.transform);
			}
			
			public void execute()
			{
				int start = getStart();
				int end = getEnd();
				for (int i=start;i<end;i++)
				{
					VolumePoint p = points.get(i);
					if (transform) BasicKernel.this.transform(p);
					modifiers.apply(p);
					
					BasicKernel.this.render(p);
					// The point is disposed right after drawing, so nothing may hold on to it
					// after this batch.
					p.dispose();
				}
			}
		}
		
		RenderFork fork = new RenderFork(0,points.size(),1000,points,transform);
		// Small batches and single-thread settings run on the calling thread: 999 points with 8
		// threads run inline, while 1000 points with 8 threads go to a pool that splits the range
		// with threshold 1000.
		if (numThreads==1 || points.size()<1000)
		{
			fork.execute();
		}
		else
		{
			QDXForkPool pool = new QDXForkPool(numThreads);
			try
			{
				pool.run(fork);
			}
			catch (Exception e)
			{
				ErrorHandler.writeError(ErrorHandler.getStack(e));
			}
		}
	}

	protected void transform(VolumePoint p)
	{
		// The point's box is built from half extents: size (2,4,6) at (1,1,1) gives corners
		// (0,-1,-2) and (2,3,4). After the box is transformed, its center becomes the new position
		// and its extents the new size.
		Dimension3d dxyz = new Dimension3d(p.getDxyz());
		dxyz.scale(0.5);
		Point3d pos = new Point3d(p.getPosition());
		Point3d min = new Point3d(pos);
		Point3d max = new Point3d(pos);
		min.sub(dxyz);
		max.add(dxyz);
		AABB aabb = new AABB(min,max);
		
		aabb.transform(cameraTransform,absTransform);
		
		Vector3d vel = p.getVelocity();
		// The velocity is transformed in place by the camera transform and then stored back on the
		// point.
		cameraTransform.transform(vel);
		
		p.setPosition(aabb.getCenter());
		p.setVelocity(vel);
		p.setDxyz(new Dimension3d(aabb.dxyz()));
	}

	@Override
	protected String getName()
	{
		return "Basic";
	}	
}
