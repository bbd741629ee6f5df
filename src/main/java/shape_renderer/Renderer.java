/*
 * A singleton that drives rendering of the project and offers static helpers for camera rotation,
 * unit conversion, world-to-pixel mapping and light travel time. render resets molecule and
 * species state, rebuilds the camera direction and fires a start event. It then runs the project's
 * render kernel over the packages registered through addPackage, gives each package the resulting
 * screen, fires an end event and forgets the packages. The renderer listens for image, rotation
 * and slit parameter changes. Rotation and slit changes start a preview render through TaskManager
 * when the grid kernel is in real-time mode.
 */
package shape_renderer;

import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.IrasRecord;
import iras.misc.IrasTimer;
import iras.misc.Range;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.grid.Screen;
import shape_renderer.kernels.GridKernel;
import shape_renderer.kernels.RenderKernel;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.RotationParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.UnitParameters;

import shapephysics.species.Species;
import shapephysics.species.molecular.MoleculeFactory;

public class Renderer implements ParametersChangedListener
{
	public static final int IMAGE_MODE = 0;
	public static final int MAP_MODE = 1;
	public static final int LEFT_HANDED = 1;
	public static final int RIGHT_HANDED = 0;
	
	protected static final Meters metersUnits = new Meters();
	private RenderEvent evt = new RenderEvent();
	protected Project project = null;
	protected RenderParameters param = null;
    private Vector3d camera = new Vector3d();
	private ArrayList<RenderPackage> rPackages = new ArrayList<RenderPackage>();
	
	/**
	 * The single instance, created on the first call to instance().
	 */
	private static Renderer ref = null;
	private boolean running=false;
	
	/**
	 * Registers this object for image, rotation and slit parameter changes, which
	 * parametersChanged handles.
	 */
	private Renderer()
	{
		Project.instance().getParameters().imageParam.addChangedListener(this);
		Project.instance().getParameters().rotParam.addChangedListener(this);
		Project.instance().getParameters().getSlitParameters().addChangedListener(this);
	}
	
	public static Renderer instance()
	{
		if (ref == null)
		{
			ref = new Renderer();
		}
		return ref;
	}
	
	public RenderEvent getEvent()
	{
		return evt;
	}
	
	public void addRenderListener(RenderListener l)
	{
		evt.addEventListener(l);
	}
	
	public void removeRenderListener(RenderListener l)
	{
		evt.removeEventListener(l);
	}
	
	private void initialize(Project p)
	{
		// A null project leaves the previous project and parameters in place, and render goes on
		// with them.
		if (p == null) { return; }
		this.project=p;
		this.param=project.getParameters().renderParam;

		//reset species
		ArrayList<Species> slist = project.getParameters().physicsParam.species;
		for (int i = 0; i < slist.size(); i++)
		{
			Species s = slist.get(i);
			s.reset();
		}
		// The camera starts as the unit +z vector and is rotated in place by the current camera
		// transform.
		camera = new Vector3d(0,0,1);
		Renderer.getCameraTransform().transform(getCamera());
	}
	
	public RenderPackage getRenderPackage()
	{
		return PrimaryDisplay.instance().getRenderPackage();
	}
	
	public static Transform3D getCameraTransform()
	{
		RotationParameters rParam = Project.instance().getParameters().rotParam;
		
    	Transform3D incTransform = new Transform3D();
    	incTransform.rotX(Math.toRadians(rParam.getInclination()));
    	
    	Transform3D paTransform = new Transform3D();
    	paTransform.rotZ(Math.toRadians(rParam.getPositionAngle()));
    	
    	Transform3D xTransform = new Transform3D();
    	xTransform.rotX(Math.toRadians(rParam.getWorldRotX()));
    	
    	Transform3D yTransform = new Transform3D();
    	yTransform.rotY(Math.toRadians(rParam.getWorldRotY()));
    	
    	Transform3D zTransform = new Transform3D();
    	zTransform.rotZ(Math.toRadians(rParam.getWorldRotZ()));
    	
		Transform3D transform = new Transform3D();
		
		// The product is pa·inc·z·y·x. Applied to a vector, the world X rotation acts first, then
		// Y, Z and inclination, and the position angle acts last.
		transform.mul(paTransform);
		transform.mul(incTransform);
		transform.mul(zTransform);
		transform.mul(yTransform);
		transform.mul(xTransform);
		
		return transform;
	}
	
	public void render(Project p)
	{
		// A call made while a render is in progress returns at once; the finally block resets the
		// flag.
		if(running)
		{
			return;
		}
		try
		{
			MoleculeFactory.instance().reset();
			
			running=true;
			initialize(p);
			Beam.setType(param.getWidthType());
			
			// Event 0 marks the start. Event 1 fires in finally, so listeners get the end event
			// even on an early return or an exception.
			evt.fireEvent(0);
			
			IrasTimer.instance().start("Render Time");
			
			RenderKernel kernel = param.getKernel();
			if (kernel == null)
			{
				// The return still passes through finally, which fires the end event and clears
				// the packages.
				ErrorHandler.writeError("No render kernel found.  Aborting.");
				return;
			}
			Screen screen = kernel.render(p, rPackages);
			kernel.cleanUp();
		
			// Every registered package receives the same screen object.
			for(int i = 0; i < rPackages.size(); i++)
			{
				rPackages.get(i).setScreen(screen);
			}
			
			IrasTimer.instance().stopAll();
			System.out.println(IrasTimer.instance().output());	
			IrasRecord.instance().clear();
		}
		finally
		{
			evt.fireEvent(1);
			running=false;
			// Packages serve only one render; they must be added again before the next one.
			rPackages.clear();
		}
	}
	
	public static double worldToMeters(double value)
	{
		// Converts from the project's configured world units; metersToWorld does the reverse.
		UnitParameters uParam = Project.instance().getParameters().unitParam;
		double v = DistanceUnits.convert(value, uParam.getWorldUnits(), metersUnits);
		return v;
	}
	
	public static double metersToWorld(double value)
	{
		UnitParameters uParam = Project.instance().getParameters().unitParam;
		double v = DistanceUnits.convert(value, metersUnits, uParam.getWorldUnits());
		return v;
	}
	
	public static Range worldToMeters(Range range)
	{
		Range r = new Range();
		Point3d min = new Point3d(range.getMin());
		Point3d max = new Point3d(range.getMax());
		min.x = worldToMeters(min.x);
		min.y = worldToMeters(min.y);
		min.z = worldToMeters(min.z);
		max.x = worldToMeters(max.x);
		max.y = worldToMeters(max.y);
		max.z = worldToMeters(max.z);
		r.set(min, max);
		return r;
	}
	
	public static Point2d worldToPixels(Point3d world, int imageSize)
	{
		Point2d pix = new Point2d();
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		double xMin = iParam.getX() - iParam.getXRange();
		double yMax = iParam.getY() + iParam.getYRange();
		// Example: x = 0, xRange = 10, imageSize = 100 gives xScale = 5, so world x -10 maps to
		// pixel 0 and 10 maps to 100. The y axis is flipped, so yMax maps to pixel 0.
		double xScale = imageSize / (2 * iParam.getXRange());
		double yScale = imageSize / (2 * iParam.getYRange());	
		pix.x = xScale*(world.x - xMin);
		pix.y = yScale*(yMax - world.y);
		return pix;
	}

	public static double lightTravelTime(VolumePoint p)
	{
		double time = 0.0;
		double r = 0.0;
		Point3d pos= p.getPosition();
		r=Math.sqrt(pos.x * pos.x + pos.y*pos.y + pos.z*pos.z);
		// Example: a point at (0,0,5) has r = 5, giving time -10. A point at (0,0,-5) gives 0.
		time = -(r+pos.z);
		
		return time;
	}
	
	public void preview()
	{
		// Previews only when the project is ready and the kernel is a GridKernel in real-time
		// mode.
		if (!Project.instance().isRenderReady()) { return; }
		RenderParameters param = Project.instance().getParameters().renderParam;
		if (!(param.getKernel() instanceof GridKernel)) { return; }
		GridKernel k = (GridKernel)param.getKernel();
		if (!k.isRealTime()) { return; }
		
		class RenderTask extends Task
		{
			public void task()
			{
				setName("Real-time render");
				// Runs the outer renderer's render on the task; the running flag drops calls that
				// overlap.
				Renderer.this.render(Project.instance());
			}
		}
		TaskManager.run(new RenderTask());
	}
	
	/**
	 * Called when the image, rotation or slit parameters change.
	 * Rotation and slit changes trigger a real-time preview.
	 */
	public void parametersChanged(ParametersChangedEvent evt)
	{
		// Image parameter changes are received here but trigger no preview.
		if (evt.getParameters() instanceof RotationParameters ||
			evt.getParameters() instanceof SlitParameters)
		{
			preview();
		}		
	}
	
	public void addPackage(RenderPackage p)
	{
		// Adding the same package twice has no effect.
		if (!rPackages.contains(p)) { rPackages.add(p); }
	}
	
    public Vector3d getCamera(){return camera;}
}
