/*
 * Renders each screen pixel by casting a ray through the grid and integrating radiative transfer
 * along it. calculate first calls preCalculate, which sets the wavelength table, grid cell sizes
 * and template beam. preProcess then runs three parallel passes in a fixed order: it transforms
 * the triangles of each visible mesh or motion system, builds a pixel for each ray that hits the
 * grid box, and finds the segments of each ray that lie inside each system. Only pixels with at
 * least one segment are cast; each cast steps along the ray, feeds sampled volume points through
 * the Doppler-shifted transfer into the pixel's beam, and stores the beam on the screen in
 * postCast.
 */
package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Dimension3d;
import iras.misc.IrasArray;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape3d.helpers.ShapeHelper;

import talriro.ShapeParameters;

import jalmetra.MotionInput;

import shape_renderer.grid.Grid;
import shape_renderer.grid.io.GridWriter;
import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;

public class HDAlgorithm2 extends StepAlgorithm
{
	private static final long serialVersionUID = 1L;
	/**
	 * dz and area are both set in preCalculate from the grid cell spacing: dz is the cell depth
	 * and area is the x-by-y cell face.
	 */
	protected double dz = 0;
	protected double area = 0;
	protected transient WavelengthLookupTable wTable;
	/**
	 * Reference beam at the origin pointing along -z, rebuilt on each preCalculate after the
	 * previous one is disposed; processStep hands it to calculateCoefficients for every sampled
	 * volume point.
	 */
	private Beam template = null;
	public HDAlgorithm2(RenderParameters param, GridKernel kernel)
	{
		super(param, kernel);
	}//HDAlgorithm2
	
	public void dispose()
	{
		super.dispose();
	}//dispose
	
	public void calculate()
	{
		preCalculate();
		final ArrayList<HDPixel> pixels = preProcess();
		ShapeForkPool pool = new ShapeForkPool();
		class CastFork extends ShapeFork
		{
			public CastFork(int start, int end, int threshold)
			{
				super(start, end, threshold);
			}//CastFork
			
			public CastFork newInstance(int start, int end, int threshold)
			{
				return new CastFork(start, end, threshold);
			}//newInstance
			
			public void execute()
			{
				int start = getStart();
				int end = getEnd();
				for (int i = start; i < end;i++)
				{
					// When advance returns false this fork stops casting its remaining pixels, so
					// their screen entries are left untouched.
					if (!getTask().advance(1))
						break;
					else
					{
						HDPixel pixel = pixels.get(i);
						cast(pixel);
					}//else
				}//for i
			}//execute
		}//CastFork
		
		// waitUntilDone blocks, so calculate returns only after every forked range has finished or
		// stopped.
		pool.run(new CastFork(0, pixels.size(), ShapeParameters.threshold(pixels.size())), "Ray-casting...");
		pool.waitUntilDone();
	}//calculate
	
	@SuppressWarnings("serial")
	protected ArrayList<HDPixel> preProcess()
	{
		int imageSize = input.getScreen().getSize();
		int size = imageSize * imageSize;
		final Grid grid = input.getGrid();
		final ArrayList<HDPixel> pixels = new ArrayList<HDPixel>();
		final ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		// hdSystems is indexed in step with systems; entries for skipped systems stay null, and
		// CalcSegmentsFork ignores them. pixArray has one slot per screen pixel, left null when
		// the ray misses the grid box.
		final HDSystem[] hdSystems = new HDSystem[systems.size()];
		final HDPixel[] pixArray = new HDPixel[size];
		
		ShapeForkPool pool = new ShapeForkPool();
		class BuildSystemsFork extends ShapeFork
		{
			public BuildSystemsFork(int start, int end, int threshold)
			{
				super(start, end, threshold);
			}//BuildSystemsFork
			
			public BuildSystemsFork newInstance(int start, int end, int threshold)
			{
				return new BuildSystemsFork(start, end, threshold);
			}//newInstance
			
			public void execute()
			{
				int start = getStart();
				int end = getEnd();
				for (int i = start; i < end; i++)
				{
					// continue, not break, is used here, so a false advance skips only this index
					// and the loop keeps running.
					if (!getTask().advance(1))
						continue;
					ShapeParticleSystem system = systems.get(i);
					if (!system.getParameters().isVisible())
						continue;
					// Only systems whose input is a MeshInput or a MotionInput take part in HD
					// rendering.
					if (!(system.getShapeParameters().getInput() instanceof MeshInput) && !(system.getShapeParameters().getInput() instanceof MotionInput))
						continue;
					ShapeHelper helper = system.getHelper();
					if (helper == null)
						continue;
					J3DShape shape = helper.getShape();
					if (shape == null)
						continue;
					// The transformed copy's triangles and range are what HDPixel.addSegments
					// tests rays against.
					J3DGeometry geo = shape.getGeometry().copy();
					geo.transform(system.getTransform());
					HDSystem hdSystem = new HDSystem(system, geo.getTriangles(), geo.getRange());
					hdSystems[i] = hdSystem;
				}//for i
			}//execute
		}//BuildSystemsFork
		
		pool.run(new BuildSystemsFork(0, systems.size(), ShapeParameters.threshold(systems.size())), "Building HD systems");
		pool.waitUntilDone();
		pool = new ShapeForkPool();
		
		class BuildPixelsFork extends ShapeFork
		{
			public BuildPixelsFork(int start, int end, int threshold)
			{
				super(start ,end, threshold);
			}//BuildPixelsFork

			public BuildPixelsFork newInstance(int start, int end, int threshold)
			{
				return new BuildPixelsFork(start, end, threshold);
			}//newInstance
			
			@Override
			public void execute()
			{
				int start = getStart();
				int end = getEnd();
				for (int i = start; i < end; i++)
				{
					if (!getTask().advance(1))
						continue;
					Point3i index = IrasArray.getIndex(i, imageSize, imageSize, 0);
					Ray ray = getRay(index.x, index.y, imageSize);
					boolean hit = intersectBox(ray);
					if (hit)
					{
						// p0 comes from the far hit and p1 from the near hit, so the pixel
						// direction p1 - p0 runs from tfar toward tnear.
						Point3d p0 = map(ray, ray.getTfar(), grid);
						Point3d p1 = map(ray, ray.getTnear(), grid);
						// The jitter has a floor of 0.01: a render jitter of 0.005 gives 0.01,
						// while 0.05 gives 0.05.
						double jitter = 0.01;
						if (rParam.getJitter() > jitter)
							jitter = rParam.getJitter();
						grid.jitter(p0, jitter, jitter, jitter);
						grid.jitter(p1, jitter, jitter, jitter);
						HDPixel pixel = new HDPixel(index.x, index.y, p0, p1, imageSize);
						pixArray[i] = pixel;
					}//if
				}//for i
			}//execute
		}//BuildPixelsFork
		
		pool.run(new BuildPixelsFork(0, size, ShapeParameters.threshold(size)), "Building HD pixels");
		pool.waitUntilDone();
		pool = new ShapeForkPool();
		
		class CalcSegmentsFork extends ShapeFork
		{
			public CalcSegmentsFork(int start, int end, int threshold)
			{
				super(start, end, threshold);
			}//CalcSegmentsFork
			
			public CalcSegmentsFork newInstance(int start, int end, int threshold)
			{
				return new CalcSegmentsFork(start, end, threshold);
			}//newInstance
			
			@Override
			public void execute()
			{
				int start = getStart();
				int end = getEnd();
				for (int i = start; i < end; i++)
				{
					if (!getTask().advance(1))
						continue;
					HDPixel pixel = pixArray[i];
					if (pixel != null)
					{
						// Every hit pixel is tested against every built system, so this pass costs
						// pixels times systems intersection tests.
						for (int j = 0; j < hdSystems.length; j++)
						{
							HDSystem system = hdSystems[j];
							if (system != null)
								pixel.addSegments(system);
						}//for j
					}//if
				}//for i
			}//execute
		}//CalcSegmentsFork
		
		pool.run(new CalcSegmentsFork(0, pixArray.length, ShapeParameters.threshold(pixArray.length)), "Calculating volume segments");
		pool.waitUntilDone();
		
		// A sequential pass keeps pixels in flat-index order and drops those without segments;
		// those pixels are never cast and never reach postCast.
		for (int i = 0; i < pixArray.length; i++)
		{
			HDPixel pixel = pixArray[i];
			if (pixel != null)
			{
				if (!pixel.segments.isEmpty())
					pixels.add(pixel);
			}//if
		}//for i

		return pixels;
	}//preProcess
	
	private void expand(BoundingBox box)
	{
		Point3d lower = new Point3d();
		Point3d upper = new Point3d();
		box.getLower(lower);
		box.getUpper(upper);
		double width = upper.x - lower.x;
	}//expand
	
	/**
	 * Complete steps needed before ray-casting
	 */
	protected StepPackage preCast(HDPixel pixel, double ds0, int imageSize)
	{
		double ds = ds0;
		// The beam travels opposite to the marching direction pixel.dir.
		Vector3d nDir = new Vector3d(pixel.dir);
		nDir.scale(-1);
		StepPackage p = new StepPackage();
		p.setPixel(pixel.x, pixel.y);
		p.setDir(nDir);
		p.setDs(ds);
		// The beam origin is taken from the pixel's screen coordinates, not from p0.
		Point3d wOrigin = ShapeUnits.pixelToWorld(pixel.x, pixel.y, imageSize);
		ShapeBeam iBeam = createBeam(wOrigin, nDir);
		p.setBeam(iBeam);
		return p;
	}//preCast


	/**
	 * Every segment containing pos contributes, so where segments of several systems overlap, the
	 * step samples each of those systems' inputs.
	 */
	protected void processStep(StepPackage pkg, Point3d pos, HDPixel pixel)
	{
		Grid grid = kernel.getGrid();
		for (int i = 0; i < pixel.segments.size(); i++)
		{
			Segment segment = pixel.segments.get(i);
			if (segment.contains(pos))
			{
				RenderInput rInput = segment.system.getShapeParameters().getInput();
				ArrayList<VolumePoint> points = rInput.get(pos, 1);
				if (points != null)
				{
					VolumePoint p;
 					for (int j = 0; j < points.size(); j++)
					{
						p = points.get(j);
						double n = p.getN();
						double[] ns = p.getSpecies().getNe(n, p.getTemperature());
						// getNe returns the neutral, electron and proton densities at indices 0, 1
						// and 2.
						double nn = ns[0];
						double ne = ns[1];
						double np = ns[2];
						p.calculateCoefficients(template, nn, ne, np);
						//Points without coefficients contribute nothing
						if (!p.hasCoefficients())
							p.dispose();
						else
						{
							// Transfer first updates the beam's band intensities; the point's
							// colour is then added to the beam separately.
							transfer(p, pkg.getBeam(), pkg.getDs());
							Color3d c = p.getColor();
							pkg.getBeam().addColor(c.x, c.y, c.z);
							// When grid output is enabled, each contributing point is also written
							// at the grid cell of pos, as a stack image, as text, or both.
							if (rParam.getGridWriter().isOutput())
							{
								GridWriter writer = rParam.getGridWriter();
								Point3i index = grid.getIndex(pos);
								if (writer.isUseStack())
									writer.writeImage(p, grid, index);
								if (writer.isUseText())
									writer.writeText(p);
							}//if
						}//else
					}//for j
				}//if
			}//if
		}//for i
	}//processStep
	
	private VolumePoint combine(ArrayList<VolumePoint> points)
	{
		VolumePoint newPoint = new VolumePoint();
		double[] jN = null;
		double[] kaN = null;
		double[] ksN = null;
		for (int i = 0; i < points.size(); i++)
		{
			VolumePoint point = points.get(i);
			double[] jP = point.getJ();
			double[] kaP = point.getK_a();
			double[] ksP = point.getK_s();
			jN = IrasArray.add(jN, jP);
			kaN = IrasArray.add(kaN, kaP);
			ksN = IrasArray.add(ksN, ksP);
			point.dispose();
		}//for i
		newPoint.setJ(jN);
		newPoint.setK_a(kaN);
		newPoint.setK_s(ksN);
		points.clear();
		return newPoint;
	}//combine
	
	@SuppressWarnings("unused")
	protected void cast(HDPixel pixel)
	{
		int imageSize = input.getScreen().getSize();
		double ds = kernel.getDs();
		Point3d p0 = pixel.p0;
		Point3d p1 = pixel.p1;
		StepPackage stepPackage = preCast(pixel, ds, imageSize);
		Point3d cPoint = new Point3d();
		// The march samples at 0, ds, 2ds and so on while the distance stays below p0-to-p1. For
		// example, distance 1.0 with ds 0.3 samples 0, 0.3, 0.6 and 0.9; p1 itself is not sampled.
		double distance = p0.distance(p1);
		// The step comes back from the package, where preCast stored the kernel ds.
		ds = stepPackage.getDs();
		double totalDistance = 0;
		while (totalDistance < distance)
		{
			cPoint.x = p0.x + (pixel.dir.x * totalDistance);
			cPoint.y = p0.y + (pixel.dir.y * totalDistance);
			cPoint.z = p0.z + (pixel.dir.z * totalDistance);
			processStep(stepPackage, cPoint, pixel);
			totalDistance += ds;
		}//while
		postCast(stepPackage);
	}//cast
	
	/**
	 * Completes the pre-calculations needed for the transfer function and 
	 * formal solution.
	 * <br><br>
	 * Also uses the current {@code Grid} set inside the {@code RenderInput}.
	 */
	protected void preCalculate()
	{
		// The lookup table covers the input's wavelength range with one entry per band.
		wTable = new WavelengthLookupTable(input.getMinWavelength(), 
				input.getMaxWavelength(), input.getNumBands());
		Grid grid = input.getGrid();
		// output is reset to a fresh list on each calculation.
		output = new ArrayList<>();
		Dimension3d dimensions = grid.getDxyz();
		dz = dimensions.z;
		area = dimensions.x * dimensions.y;
		if (template != null)
			template.dispose();
		template = createBeam(new Point3d(0,0,0), new Vector3d(0,0,-1));
	}//preCalculate
	
	/**
	 * synchronized because the cast forks call this concurrently and all write to the single
	 * shared screen.
	 */
	protected synchronized void postCast(StepPackage p)
	{
		ScreenPoint sP = new ScreenPoint(p.getBeam());
		input.getScreen().set(sP, p.getPixel().x, p.getPixel().y);
	}//postCast
	
	/**
	 * Solves the transfer function/formal solution. This solves for the intensity
	 * in all bands of the task.
	 * @param p
	 * @param beam
	 * @param ds
	 */
	private void transfer(VolumePoint p, ShapeBeam beam, double ds)
	{
		Band[] bands = beam.getBands();
		Vector3d axis = beam.getDirection();
		axis.normalize();
		if (p instanceof SourcePoint)
		{
			if (!((SourcePoint)p).isRender())
				return;
		}//if
		// If a source point has rendering turned off, it returns before any band changes.
		double[] bArray = p.getBeta();
		// A band of rest wavelength lS is looked up at lO = lS / D1; for example D1 = 1.25 and lS
		// = 500 give lO = 400. A negative index means lO falls outside the beam's bands, and that
		// band is skipped.
		double D1 = AstronomyCalculator.dopplerFactor(p.getVelocity(), axis);
		double dF = 1.0 / D1;
		for (int j = 0; j < bands.length; j++)
		{
			double lS = bands[j].getWavelength();
			double lO = lS * dF;
			int index = beam.getBandIndex(lO);
			if (index >= 0)
			{
				double beta = 0;
				if (bArray != null)
					beta = bArray[index];
				// The shifted band index selects which band's intensity and which beta are
				// updated, while j still selects the coefficients read from the point.
				transfer(p, bands[index], beta, ds, D1, j);
			}//if
		}//for j
	}//transfer
	
	private void transfer(VolumePoint p, Band band, double beta, double ds,
			double D1, int bandIndex)
	{
		double j = 0;
		double ka = 0;
		double ks = 0;
		// The step length is scaled by D1, and the emission is scaled by D1 squared below.
		ds *= D1;
		if (p.getJ() != null)
			j = p.getJ()[bandIndex];
		if (p.getK_a() != null)
			ka = p.getK_a()[bandIndex];
		if (p.getK_s() != null)
			ks = p.getK_s()[bandIndex];
		// jP = (j + beta * ks) * D1² * weight and kP = (ks + ka) * weight. For example, j = 2,
		// beta = 0.5, ks = 1, ka = 1, D1 = 1 and weight 1 give jP = 2.5 and kP = 2.
		double jP = j + (beta * ks);
		jP *= D1*D1;
		double kP = ks + ka;
		jP *= p.getWeight();
		kP *= p.getWeight();
		double I = transfer(band.getIntensity(), jP, kP, ds);
		band.setIntensity(I);
		// Optical depth accumulates kP * ds on the band across all steps.
		band.setTau((kP * ds) + band.getTau());
	}//transfer
	
	/**
	 * With k > 0 this gives I·e^(-τ) + (j/k)(1 - e^(-τ)), where τ = k·ds. For example, I = 1, j =
	 * 2.5, k = 2 and ds = 0.5 give τ = 1, S = 1.25 and about 1.158. With k = 0, emission adds
	 * linearly as j·ds, and with j and k both 0 the intensity is unchanged.
	 */
	private double transfer(double I, double j, double k, double ds)
	{
		double dI = 0;
		if (k == 0 && j == 0)
			return I;
		else
		{
			if (k == 0 && j != 0)
				dI = j * ds;
			else
			{
				double tau = k * ds;
				double S_v = j / k;
				double eTau = Math.exp(-tau);
				dI = (I * (eTau - 1)) + (S_v * (1 - eTau));
			}//else
		}//else
		return I + dI;
	}//transfer
	
	public String getName()
	{
		return "HD";
	}//getName
	
	//----------------------------------------
	//              Inner Classes
	//----------------------------------------
	
	public class RayStep
	{
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
	}//RayStep
	
	public class HDPixel
	{
		private ArrayList<Segment> segments = new ArrayList<Segment>();
		private int x;
		private int y;
		Point3d p0;
		Point3d p1;
		Vector3d dir;
		/**
		 * Each pixel owns its intersection helper, so concurrent forks never share one.
		 */
		private J3DIntersections calc = new J3DIntersections();
		private Point3d wOrigin;
		public HDPixel(int x, int y, Point3d p0, Point3d p1, int imageSize)
		{
			this.x = x;
			this.y = y;
			this.p0 = p0;
			this.p1 = p1;
			dir = new Vector3d();
			dir.sub(p1, p0);
			dir.normalize();
			// Intersection tests run in world units from this origin, and the hit points are
			// converted back to meters before segments are built.
			wOrigin = ShapeUnits.metersToWorld(p0.x, p0.y, p0.z);
		}//HDPixel
		
		public void addSegments(HDSystem system)
		{
			// A motion system gets a single segment spanning the whole ray, with no mesh test.
			if (system.system.getShapeParameters().getInput() instanceof MotionInput)
			{
				segments.add(new Segment(p0,p1,system.system));
				return;
			}//if
			// The test against the system's range rejects rays that miss its bounds before any
			// per-triangle work.
			if (calc.intersection(wOrigin, dir, system.range) == null)
				return;
			ArrayList<Point3d> wPoints = calc.intersections(wOrigin, dir, system.faces);
			if (wPoints == null)
				return;
			// An odd number of hits means the ray origin lies inside the mesh. Adding the origin
			// and sorting from the origin restores entry/exit pairs, so each consecutive pair bounds one
			// segment.
			if (wPoints.size() % 2 != 0)
			{
				wPoints.add(new Point3d(wOrigin));
				calc.sort(wPoints, wOrigin);
			}//if
			// Consecutive points are paired as entry and exit, for example 4 hits give (0,1) and
			// (2,3). With an even count the points are paired in the order the intersections were
			// returned.
			for (int i = 0; i < wPoints.size() - 1; i += 2)
			{
				Point3d p1 = wPoints.get(i);
				Point3d p2 = wPoints.get(i + 1);
				// The hit points are converted to meters in place; this local p1 hides the field
				// p1.
				p1.set(ShapeUnits.worldToMeters(p1.x, p1.y, p1.z));
				p2.set(ShapeUnits.worldToMeters(p2.x, p2.y, p2.z));
				segments.add(new Segment(p1, p2, system.system));
			}//for i
		}//addSegments
	}//HDPixel
	
	public class Segment
	{
		/**
		 * Holds the squared segment length, so contains compares squared distances without square
		 * roots.
		 */
		private double d = 0;
		ShapeParticleSystem system;
		Point3d p0;
		Point3d p1;
		public Segment(Point3d p0, Point3d p1, ShapeParticleSystem system)
		{
			this.system = system;
			this.p0 = p0;
			this.p1 = p1;
			d = p0.distanceSquared(p1);
		}//Segment
		
		/**
		 * A point counts as contained when it is no farther from either end than the segment's
		 * length. This region is wider than the segment itself: for a segment of length 2, a point
		 * 1 unit beside the midpoint is about 1.41 from each end and is accepted. Motion systems
		 * accept every point.
		 */
		public boolean contains(Point3d p)
		{
			if (system.getShapeParameters().getInput() instanceof MotionInput)
				return true;
			double da = p.distanceSquared(p0);
			if (da > d)
				return false;
			double db = p.distanceSquared(p1);
			if (db > d)
				return false;
			return true;
		}//contains
	}//Segment
	
	/**
	 * Pairs a particle system with its transformed triangles and their bounding range for the
	 * per-pixel ray tests.
	 */
	public class HDSystem
	{
		private ShapeParticleSystem system;
		private ArrayList<J3DTriangle> faces;
		private Range range = null;
		public HDSystem(ShapeParticleSystem system, ArrayList<J3DTriangle> faces, Range range)
		{
			this.system = system;
			this.faces = faces;
			this.range = range;
		}//HDSystem
	}//HDSystem
}//HDAlgorithm2
