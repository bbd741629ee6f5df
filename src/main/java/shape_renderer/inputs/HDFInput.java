/*
 * Streams volume points from a directory of HDF files in fixed-size batches, and also answers
 * point lookups by position. reset reopens the directory, moves to its first file and builds the
 * world-to-meters transform, its absolute form and the calculator that later calls share, so it
 * must run before getNextVolumePoints or get. Each batch reads raw samples from the current file
 * and converts them in parallel into one point per species. Each point is transformed, filtered
 * and may get a mirrored copy, and the input moves to the next file once the current one is used
 * up. Files whose bounds miss every enabled position filter are skipped whole.
 */
package shape_renderer.inputs;

import iras.error.ErrorHandler;
import iras.hdf.v2.HDFDirectory;
import iras.hdf.v2.HDFFile;
import iras.hdf.v2.data.HDFData;
import iras.image.precisionimage.Color3d;
import iras.j3d.Transform3DS;
import iras.misc.AABB;
import iras.misc.Dimension3d;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import qdx.threading.QDXThread;
import qdx.threading.QDXThreadGroup;

import talriro.ShapeParameters;

import shape_renderer.inputs.filters.InputFilter;
import shape_renderer.inputs.filters.PositionFilter;
import shape_renderer.inputs.panels.HDFInputPanel;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.VolumePoint;

import shapeanimation.parameters.AnimatedFileParameter;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import shapephysics.species.DefaultSpecies;
import shapephysics.species.ScaleSpecies;
import shapephysics.species.Species;

import brirato.VariableParameter;

public class HDFInput extends RenderInput
{
	private static final long serialVersionUID = 1L;
	
	public static final String NO_MIRROR = "None";
	public static final String X_MIRROR = "X Axis";
	public static final String Y_MIRROR = "Y Axis";
	public static final String Z_MIRROR = "Z Axis";

	/**
	 * Directory opened by reset; changing it through the "hdfdir" variable parameter resets the
	 * render kernel.
	 */
	private String dir = "";
	/**
	 * Holds one of the four mirror constants; mirror() and get() compare it against them with
	 * equals.
	 */
	private String mirror = NO_MIRROR;
	
	private transient HDFDirectory hdf = null;
	private transient Transform3DS aTransform;
	private transient HDFCalculator calc = null;
	private transient Range range = null;
	/**
	 * Index of the next sample to read in the current file; reset and nextFile set it back to 0.
	 */
	private int currentIndex = -1;
	private transient HDFRandomAccess hdfAccess = null;
	
	private int cachedFiles = 50;
	
	public HDFInput()
	{
		// Batch size: getNextVolumePoints reads at most this many samples per call.
		this.setdNum(100000);
	}
	
	@Override
	public void cleanUp()
	{
		// hdf only exists after reset(); inputs of hidden systems are cleaned up without one.
		if (hdf != null) hdf.close();
		this.hdfAccess = null;
	}
	
	public static ArrayList<String> getMirrorTypes()
	{
		ArrayList<String> types = new ArrayList<String>();
		types.add(NO_MIRROR);
		types.add(X_MIRROR);
		types.add(Y_MIRROR);
		types.add(Z_MIRROR);
		
		return types;
	}
	
	@Override
	public int getdNum() 
	{
		return super.getdNum();
	}
	
	/**
	 * Turns raw samples into volume points on ShapeParameters.numThreads() workers; each sample
	 * gives one point per species, plus a mirrored copy for each point that passes the filters.
	 */
	private ArrayList<VolumePoint> convert(ArrayList<HDFPoint> hdfPoints)
	{
		final HDFPoint [] array = (HDFPoint[])hdfPoints.toArray(new HDFPoint[0]);
		// An empty species list gets the default species added so that every sample yields at
		// least one point; the system's own list is changed.
		if(this.system.getPhysicalParameters().speciesList.isEmpty())
			this.system.getPhysicalParameters().speciesList.add(DefaultSpecies.instance());
		
		
		final ArrayList<Species> sList = this.system.getPhysicalParameters().speciesList;
		
		int numThreads = ShapeParameters.numThreads();
	
		// Each worker collects into its own list, so no list is written by two workers; the lists
		// are joined in thread order after group.start.
		class ConvertThread extends QDXThread
		{
			ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
			
			public void doWork(int start, int end)
			{
				for(int i = start; i < end; ++i)
				{
					HDFPoint hdfPoint = array[i];
					double n = calc.calc_N(hdfPoint.rho);
					Vector3d vel = calc.calc_Vel(hdfPoint.velocity);
					Point3d pos = calc.calc_Pos(hdfPoint.position);
					Vector3d bField = calc.calc_B(hdfPoint.bField);
					Dimension3d dim = calc.calc_Dim(hdfPoint.dim);
					double temperature = calc.calc_T(hdfPoint.rho, hdfPoint.bField, hdfPoint.velocity);
					
					// Velocity is scaled by 1/1000 after conversion, as HDFRandomAccess.getPoint
					// also does.
					vel.scale(0.001);

					for (int j = 0; j < sList.size(); ++j)
					{
						Species species = sList.get(j);
						VolumePoint p = new VolumePoint();
						p.setPosition(pos);
						p.setVelocity(vel);
						p.setTemperature(temperature);
						// Density is split by species fraction, e.g. n = 200 with fractions 0.75
						// and 0.25 gives 150 and 50.
						p.setN(n * species.getDensityFraction());
						p.setDxyz(dim);
						p.setSpecies(species);
						p.setParent(system);
						p.setBField(bField);
						
						boolean include;
						// With a system-frame filter set, points are tested before being
						// transformed; otherwise after, so the filter bounds are compared in the
						// frame the filter set declares.
						if(getFilters().isSystemFrame())
						{
							include = getFilters().filter(p);
							transform(p, transform, aTransform);
						}
						else
						{
							transform(p, transform, aTransform);
							include = getFilters().filter(p);
						}
						if(include)
						{
							// The mirror is taken from the already transformed point, so it
							// reflects across an axis of the transformed space.
							VolumePoint mPoint = mirror(p);
							
							points.add(p);
							if(mPoint != null)
								points.add(mPoint);
						}
						else
							p.dispose();
					}
					
					hdfPoint.dispose();
				}
			}
			
			public ArrayList<VolumePoint> getPoints()
			{
				return points;
			}
		}
		
		ConvertThread [] threads = new ConvertThread[numThreads];
		
		for(int i = 0; i < threads.length; ++i)
			threads[i] = new ConvertThread();
		
		QDXThreadGroup group = new QDXThreadGroup();
		group.setThreads(threads);
		group.start(hdfPoints.size(), numThreads);
		
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		for(int i = 0; i < threads.length; ++i)
			points.addAll(threads[i].points);
		
		return points;
	}
	
	private HDFPoint getHDFPoint(HDFFile file, int index)
	{
		// Returns null for a closed file, an index outside 0..size-1 or a missing position; the
		// batch loop drops such samples but still counts them against getdNum.
		if(!file.isOpen()) return null;
		if((index < 0) || (index >= file.size())) return null;
		
		HDFData data = file.getData();
		HDFPoint point = new HDFPoint();
		point.position = data.getPos(index);
		if(point.position == null) return null;
		point.velocity = data.getVelocity(index);
		point.bField = data.getBField(index);
		point.rho = data.getN(index);
		point.dim = data.getDimensions(index);
		return point;
	}
	
	/**
	 * Returns a copy with one axis of position and velocity negated, e.g. Y_MIRROR turns position
	 * (1,2,3) and velocity (4,5,6) into (1,-2,3) and (4,-5,6); B field and size are copied
	 * unchanged. An unrecognized mirror string keeps scale (1,1,1) and returns an unchanged copy.
	 */
	private VolumePoint mirror(VolumePoint p)
	{
		if(mirror.equals(NO_MIRROR))return null;
		if(p == null) return null;
		
		VolumePoint m = new VolumePoint();
		m.copy(p);
		Point3d pos = m.getPosition();
		Vector3d vel = m.getVelocity();		
		
		Point3d scale = new Point3d(1,1,1);
		
		if(mirror.equals(X_MIRROR))
			scale.x *= -1;
		else if(mirror.equals(Y_MIRROR))
			scale.y *= -1;
		else if(mirror.equals(Z_MIRROR))
			scale.z *= -1;
		
		pos.x *= scale.x;
		pos.y *= scale.y;
		pos.z *= scale.z;
		
		vel.x *= scale.x;
		vel.y *= scale.y;
		vel.z *= scale.z;		
		
		m.setPosition(pos);
		m.setVelocity(vel);
		
		return m;
	}
	
	@Override
	public ArrayList<VolumePoint> getNextVolumePoints()
	{
		// Null means the directory is exhausted or the batch size is not positive; an empty list
		// instead means a file was skipped and more may follow.
		if(this.hdf.isEnd()) return null;
		if(getdNum() <= 0) return null;
		
		HDFFile file = hdf.currentFile();
		if(file == null) return null;
		// A file whose bounds miss every enabled position filter is skipped without reading any
		// sample.
		if(!filter(file))
		{
			nextFile();
			return new ArrayList<VolumePoint>();
		}
		
		ArrayList<HDFPoint> hdfPoints = new ArrayList<HDFPoint>();
		
		for(int i = 0; i < getdNum(); ++i)
		{
			// Post-increment leaves currentIndex one past the index just read, even on the break.
			// E.g. a 250000-sample file with batch 100000 is read as 0-99999, 100000-199999, then
			// 200000-249999; that third call breaks at 250000 with currentIndex at 250001, which
			// triggers nextFile.
			int index = currentIndex++;
			if(index >= file.size()) break;
			
			HDFPoint p = getHDFPoint(file, index);
			if(p != null)
			{
				hdfPoints.add(p);
			}
		}
		
		if(currentIndex >= file.size())
			nextFile();
		
		ArrayList<VolumePoint> points = convert(hdfPoints);
		
		return points;
	}
	
	private void nextFile()
	{
		hdf.next();
		currentIndex = 0;
	}
	
	/**
	 * Builds the point's cell as an axis-aligned box of center ± half size and transforms it with
	 * the transform and its absolute form. The new box's extent becomes the size and its midpoint
	 * the position, while velocity and B field go through transform as vectors.
	 */
	private void transform(VolumePoint p, Transform3D transform, Transform3DS aTransform)
	{
		Point3d pos = p.getPosition();
		Vector3d vel = p.getVelocity();
		Vector3d bField = p.getBField();
		Dimension3d d = p.getDxyz();

		double dx = d.getWidth()/2;
		double dy = d.getHeight()/2;
		double dz = d.getDepth()/2;
		
		Point3d minPos = new Point3d(pos.x - dx, pos.y - dy, pos.z - dz);
		Point3d maxPos = new Point3d(pos.x + dx, pos.y + dy, pos.z + dz);
		
		AABB bounds = new AABB(minPos, maxPos);
		bounds.transform(transform, aTransform);
		bounds.getMin(minPos);
		bounds.getMax(maxPos);
		
		dx = maxPos.x-minPos.x;
		dy = maxPos.y-minPos.y;
		dz = maxPos.z-minPos.z;
		d.setSize((float)dx, (float)dy, (float)dz);
		
		pos.add(minPos, maxPos);
		pos.scale(.5);
		
		transform.transform(vel);
		transform.transform(bField);
		
		p.setPosition(pos);
		p.setVelocity(vel);
		p.setBField(bField);
		p.setDxyz(d);
	}
	
	/**
	 * Unions the ranges of all enabled position filters; null when there are none, which makes
	 * filter(HDFFile) accept every file.
	 */
	private Range getFilterRange()
	{
		Range range = null;
		
		for(int i = 0; i < getFilters().size(); ++i)
		{
			InputFilter filter = getFilters().get(i);
			if(filter instanceof PositionFilter)
			{
				if(filter.isEnabled())
				{
					Range pRange = ((PositionFilter)filter).getRange();
					if(range == null) range = new Range(pRange);
					else range.include(pRange);
				}
			}
		}
		
		return range;
	}

	@Override
	public void reset(ShapeParticleSystem system)
	{
		super.reset(system);
		
		// A directory left open by an earlier reset is closed before a new one is opened.
		if(hdf != null)
		{
			hdf.close();
			hdf = new HDFDirectory(getDir());
			hdf.open();
		}
		else
		{
			hdf = new HDFDirectory(getDir());
			hdf.open();
		}
		// Advanced once after opening, as nextFile does, before anything reads currentFile().
		hdf.next();
		
		currentIndex = 0;
		// The filter range is captured here, so filter changes take effect only at the next reset.
		range = getFilterRange();	
		// The system's transform is mapped into meters; aTransform is its absolute form, which
		// AABB.transform takes alongside it.
		transform = ShapeUnits.worldToMeters(system.getTransform());
		aTransform = Transform3DS.abs(transform);
		calc = new HDFCalculator();
		
		hdfAccess = new HDFRandomAccess();
	}

	@Override
	public int getSteps() 
	{
		try
		{
			// Steps are files; any failure is logged and reported as 0 steps.
			return hdf.numFiles();
		}
		catch(Exception e)
		{
			ErrorHandler.writeError(e);
		}
		return 0;
	}

	@Override
	public int getCurrentStep() 
	{
		// Position of the current file in the file list, or -1 if it is not in the list.
		int index = hdf.getFiles().indexOf(hdf.currentFile());
		return index;
	}
	
	/**
	 * Converts the file's stored bounds with calc_Pos and then into world units before testing
	 * overlap with the filter range; a null file or no enabled position filter always passes.
	 */
	private boolean filter(HDFFile file)
	{
		if(file == null) return true;
		if(range == null) return true;
		
		Range fileRange = new Range(file.getRange());
		
		Point3d min = fileRange.getMin();
		Point3d max = fileRange.getMax();
		min = calc.calc_Pos(min);
		max = calc.calc_Pos(max);
		fileRange.set(min, max);

		ShapeUnits.metersToWorld(fileRange);
		
		if(range.overlap(fileRange, false, false, true))
			return true;
		
		return false;
	}

	@Override
	public JPanel getPanel() 
	{
		return new HDFInputPanel(this);
	}

	@Override
	public String getName() 
	{
		return "HDF";
	}
	
	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
	
	public String getMirror() {
		if(mirror == null)
			mirror = NO_MIRROR;
		return mirror;
	}

	public void setMirror(String mirror) {
		this.mirror = mirror;
	}
	
	/**
	 * Samples the file at world point p (meters) after mapping it into the system's frame. Only
	 * Z_MIRROR adds a second sample, taken at negated z with its z velocity flipped. Returns null
	 * when neither sample falls in the file.
	 */
	public ArrayList<VolumePoint> get(Point3d p, double weight, HDFFile file)
	{
		// p arrives in meters; it is converted to world units for iTransform, then back to meters
		// for the lookup.
		Point3d pos = ShapeUnits.metersToWorld(p.x, p.y, p.z);
		
		iTransform.transform(pos);
		pos = ShapeUnits.worldToMeters(pos.x, pos.y, pos.z);
		VolumePoint vPoint = hdfAccess.getPoint(pos, file);
		VolumePoint mPoint = null;

		if(mirror.equals(Z_MIRROR))
		{
			Point3d mirrorPos = new Point3d(pos);
			mirrorPos.z *= -1;
			mPoint = hdfAccess.getPoint(mirrorPos, file);
			if(mPoint != null)
			{
				Vector3d vel = mPoint.getVelocity();
				vel.z *= -1;
				mPoint.setVelocity(vel);
			}
		}
		
		if((vPoint == null) && (mPoint == null))
			return null;
		
		
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		
		// The mirrored sample's points are added before those of the direct sample.
		if(mPoint != null) points.addAll(get(mPoint));
		if(vPoint != null) points.addAll(get(vPoint));
		
		return points;
	}
	
	/**
	 * Expands one looked-up sample into one point per species (ScalePoint for ScaleSpecies),
	 * colored by the system unless the species overrides it, then transformed and filtered;
	 * rejected points are disposed.
	 */
	private ArrayList<VolumePoint> get(VolumePoint template)
	{
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		ArrayList<Species> sList = this.system.getPhysicalParameters().speciesList;
		if(sList.isEmpty())
			sList.add(DefaultSpecies.instance());
		
		for(int i = 0; i < sList.size(); ++i)
		{
			Species species = sList.get(i);
			VolumePoint vP;
			
			if(species instanceof ScaleSpecies)
				vP = new ScalePoint();
			else
				vP = new VolumePoint();
			
			vP.copy(template);
			vP.setSpecies(species);
			vP.setWeight(template.getWeight());
			vP.setParent(this.system);
			
			vP.setColor(new Color3d(this.system.getParameters().getColor()));
			if(species.isOverrideColor())
				vP.setColor(species.getColor());
			
			this.transform(vP);
			
			if(this.filter(vP))
				points.add(vP);
			else
				vP.dispose();
		}
		
		return points;
	}
	
	public int getCachedFiles() 
	{
		return cachedFiles;
	}

	public void setCachedFiles(int cachedFiles) 
	{
		this.cachedFiles = cachedFiles;
	}
	
	/**
	 * Raw values as read from the file, before HDFCalculator conversion; dispose drops the
	 * references once conversion is done.
	 */
	class HDFPoint
	{
		public Point3d position;
		public Vector3d velocity;
		public Vector3d bField;
		public double rho = 0.0;
		public double [] dim;
		
		public void dispose()
		{
			this.position = null;
			this.velocity = null;
			this.bField = null;
			this.rho = 0;
			this.dim = null;
		}
	}
	
	/**
	 * Only "hdfdir" is handled here: a new directory is stored and the render kernel reset, while
	 * an unchanged directory returns at once; the result is always true.
	 */
	@Override
	public boolean setVariableParameter(VariableParameter param)
	{
		super.setVariableParameter(param);
		
		String id = param.getId();
		if(id.equals("hdfdir"))
		{
			AnimatedFileParameter aParam = (AnimatedFileParameter)param;
			String newDir = aParam.getFilename();
			if(newDir.equals(dir)) return true;
			
			dir = newDir;
			Project.instance().getParameters().renderParam.getKernel().reset();
		}
		
		return true;
	}
	
	@Override
	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		
		vList.addAll(super.getVariableParameters());
		
		String name = "hdfdir";
		// This id matches the one setVariableParameter checks.
		vList.add(new AnimatedFileParameter(this, name));
		
		return vList;
	}
}
