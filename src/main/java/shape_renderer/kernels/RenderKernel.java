/*
 * Base class for render kernels that turn volume points into images, channel maps,
 * position-velocity images and a spectrum for each render package. initialize must run before
 * createImages or any point render method, because those read the transient fields it sets:
 * rPackages, param, template, imageSize, wTable and cameraTransform. For each point,
 * render(VolumePoint) culls against imageRange, gets emission coefficients from the point's
 * species and Doppler-shifts them across wavelength bands through wTable. It then splats the
 * weighted mean intensity onto every enabled output of each package. importPoints fills a grid
 * with jittered points, and copies are made by serialization, with readResolve rebuilding the
 * transient change event.
 */
package shape_renderer.kernels;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Dimension3d;
import iras.misc.Range;
import iras.serialization.ObjectSerializer;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.distance.Location;
import iras.units.distance.Meters;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.events.KernelChangedEvent;
import shape_renderer.events.KernelChangedListener;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.inputs.RenderInput;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.WavelengthLookupTable;

import telnoro.ShapeUnits;
import telnoro.Slit;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;
import telnoro.project.parameters.RenderParameters;

import dalrelor.chart.ChannelChart;

import shapephysics.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

public abstract class RenderKernel implements Serializable, VariableObject
{
    private static final long serialVersionUID = 1L;
    /**
     * View direction passed to each image's getColor, pointing along +z.
     */
    private static final Vector3d cameraDir = new Vector3d(0.0,0.0,1.0);

    /**
     * Transient, so a serialized copy drops the packages and the other per-render state until
     * initialize runs again.
     */
    protected transient ArrayList<RenderPackage> rPackages = null;

    protected transient Project project = null;
    protected transient RenderParameters param = null;
    protected transient int imageSize = 0;
    protected transient WavelengthLookupTable wTable;

    protected final static Vector3d beamDirection = new Vector3d(0.0,0.0,1.0);
    protected transient Beam template = null;
    protected transient Transform3D cameraTransform = null;
    private transient JPanel panel = null;
    protected transient KernelChangedEvent changedEvent;

    /**
     * Not transient, so it survives copy(); after reset it holds the project image range in meters
     * and is used for culling and for getArea.
     */
    protected Range imageRange = new Range();

    public RenderKernel()
    {
	changedEvent = new KernelChangedEvent();
    }

    public void dispose()
    {
	changedEvent.removeAllListeners();
    }

    public void addChangedListener( KernelChangedListener l)
    {
	changedEvent.addEventListener(l);
    }

    public void removeChangedListener( KernelChangedListener l)
    {
	changedEvent.removeEventListener(l);
    }

    /**
     * Transient fields come back null in the copy except changedEvent, which readResolve
     * recreates.
     */
    public RenderKernel copy()
    {
	return (RenderKernel) ObjectSerializer.deepCopy(this);
    }

    /**
     * Converting to meters keeps the range in the same units as point positions, which render
     * compares against it.
     */
    public void reset()
    {
	if(imageRange == null) imageRange = new Range();
	imageRange.set(Project.instance().getParameters().imageParam.getRange());
	ShapeUnits.worldToMeters(imageRange);
    }

    /**
     * Each call returns five fresh instances; equals matches by class only, so any of them equals
     * a selected kernel of the same subclass.
     */
    public static ArrayList<RenderKernel> getTypes()
    {
	ArrayList<RenderKernel> types = new ArrayList<RenderKernel>();
	types.add(new BasicKernel());
	types.add(new PhysicalKernel());
	types.add(new PreviewKernel());
	types.add(new HDKernel());
	types.add(new HDFKernel());
	return types;
    }

    protected void initialize( Project p, ArrayList<RenderPackage> rPackages)
    {
	project = p;
	this.rPackages = rPackages;
	param = project.getParameters().renderParam;
	template = project.createTemplateBeam();

  	// Images are square, imageSize pixels on each side.
  	int size = param.getImageSize();
  	imageSize = size;
 	// Splits the wavelength span into the configured number of bands, which shift uses to move
 	// emission between bands.
 	wTable = new WavelengthLookupTable(
	    param.getMinWavelength(),
	    param.getMaxWavelength(),
	    param.getNumBands());
	cameraTransform = Renderer.getCameraTransform();
    }

    /**
     * Asks the input of every particle system in the current project to release its resources;
     * systems without an input are skipped.
     */
    public void cleanUp()
    {
 	ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
 	for(int i=0; i<systems.size(); i++) {
 	    ShapeParticleSystem system = systems.get(i);
	    RenderInput input = system.getShapeParameters().getInput();
	    if(input != null) input.cleanUp();
 	}
    }

    /**
     * Needs rPackages and imageSize from initialize, otherwise this fails on a null list or makes
     * zero-sized images.
     */
    protected void createImages()
    {
	for(int i=0; i<rPackages.size(); i++) {
	    RenderPackage p = rPackages.get(i);
	    p.initialize(new Dimension(imageSize,imageSize));
	}
    }

    public abstract Screen render( Project project, ArrayList<RenderPackage> rPackages);

    protected void render( VolumePoint p)
    {
	// Points outside the image range are rejected before any coefficient work.
	if(!imageRange.inRange(p.getPosition(),true,true,false)) return;

	for(int i=0; i<rPackages.size(); i++) {
	    Species s = p.getSpecies();
	    // The returned array is read as neutral, electron and proton densities, in that order.
	    double[] ns = s.getNe( p.getN(),p.getTemperature());
	    double nn = ns[0];
	    double ne = ns[1];
	    double np = ns[2];
	    double[][] coeff = s.getCoefficients( template,p,nn,ne,np);
	    // A null coefficient set or emission row returns from the whole method, so the remaining
	    // packages get nothing for this point.
	    if(coeff == null) return;

	    double[] jArray = coeff[0];
	    if(jArray == null) return;

	    // A single-band emission array is used as is, since there is nowhere to shift it.
	    if(jArray.length > 1) jArray = shift(jArray,p);
	    render( p, rPackages.get(i), jArray);
	}
    }

    protected void renderMaps( RenderPackage rPackage,
				int startx, int starty, int endx, int endy,
				double value, VolumePoint point)
    {
 	ChannelMapParameters chnParam = project.getParameters().chnMapParam;
 	double zVel = 0.0;
 	// With light echo on, the channel value is the light travel time instead of the line-of-sight
 	// velocity.
 	if(!chnParam.lightecho) zVel = point.getVelocity().z;
 	else zVel = point.getLightTravelTime();

	ArrayList<ChannelChart> maps = rPackage.getMaps();
	if(maps == null) return;

	// The same value goes into all three pixel components.
	Pixel pix = new Pixel( value, value, value);
	for(int i=0; i<maps.size(); i++) {
	    PrecisionImage image = maps.get(i).getImage();
	    ChannelParameters cParam = maps.get(i).getChannelParameters();
	    double min = cParam.vCenter - cParam.range/2.0;
	    double max = cParam.vCenter + cParam.range/2.0;
	    // The window is inclusive at both ends; for example, vCenter 10 and range 4 give 8 to 12,
	    // so a zVel of 12 still fills the map.
	    if(min <= zVel && zVel <= max) image.fill(
		startx, starty, endx, endy, pix, false);
	}
    }

    protected void render( VolumePoint p, RenderPackage rPackage, double[] jArray)
    {
	Project.instance().getParameters().getImageRange();

	Point3d pos = p.getPosition();
	Dimension3d dxyz = p.getDxyz();
	Point2i start = new Point2i();
	Point2i end = new Point2i();
	Point2d pix = rPackage.metersToPixels( pos, imageSize);
 	// A point with a positive footprint covers a rectangle; start.y comes from the max corner and
 	// end.y from the min corner, so rows come out ordered when metersToPixels turns larger y into
 	// smaller rows.
 	if(dxyz.getWidth() > 0.0 && dxyz.getHeight() > 0.0) {
 	    Point3d min = new Point3d(pos);
 	    min.x -= dxyz.getWidth()/2.0;
 	    min.y -= dxyz.getHeight()/2.0;
 	    Point3d max = new Point3d(pos);
 	    max.x += dxyz.getWidth()/2.0;
 	    max.y += dxyz.getHeight()/2.0;
 	    Point2d minPix = rPackage.metersToPixels( min, imageSize);
 	    Point2d maxPix = rPackage.metersToPixels( max, imageSize);

 	    start.set( (int)Math.round( minPix.x), (int)Math.round( maxPix.y));
 	    end.set( (int)Math.round( maxPix.x), (int)Math.round( minPix.y));
 	    // Dropping the far edge stops neighbouring cells from overlapping; for example, x pixels
 	    // 10 to 13 fill columns 10, 11 and 12.
 	    end.x--;
 	    end.y--;
 	} else {
 	    // A point without a footprint fills one pixel, found by truncating rather than rounding.
 	    start.set( (int)pix.x, (int)pix.y);
 	    end.set( (int)pix.x, (int)pix.y);
  	}

	double intensity = 0.0;
	for(int i=0; i<jArray.length; i++) intensity += jArray[i];

	// Mean band emission times weight; for example, jArray {2,4} and weight 3 give (6/2)*3 = 9.
	intensity *= (p.getWeight()/jArray.length);

	if(param.isRenderImages()) {
	    ArrayList<RenderImage> images = rPackage.getImages();
	    for(int i=0; i<images.size(); i++) {
		RenderImage image = images.get(i);
		Pixel pixel = image.getColor( p, cameraDir, intensity);
		image.fill( start.x, start.y, end.x, end.y, pixel, false);
	    }
	}

	if(param.isRenderMaps()) {
	    renderMaps( rPackage, start.x, start.y, end.x, end.y, intensity, p);
	}

	if(param.isRenderPV()) {
	    if(!rPackage.getPvImages().isEmpty()) renderPV( p, rPackage, intensity);
	}

 	if(param.isRenderSpectrum()) {
	    Beam spectrum = rPackage.getSpectrum();
	    Band[] bands = spectrum.getBands();
	    // Adds raw, unweighted band values, so jArray must have at least as many entries as the
	    // spectrum has bands.
	    for(int i=0; i<bands.length; i++) {
		Band band = bands[i];
		band.addIntensity( jArray[i]);
	    }
        }
    }

    private void renderPV( VolumePoint p, RenderPackage rPackage, double intensity)
    {
	Location position = new Location( p.getPosition().x,p.getPosition().y,p.getPosition().z,new Meters());
	// Points outside the slit do not appear in position-velocity images.
	if(!Slit.inRange( rPackage.getSlitParameters(), position)) return;

	int x0 = 0;
	int x1 = 0;
	int y0 = 0;
	int y1 = 0;

	Dimension3d dxyz = p.getDxyz();
 	if(dxyz.getWidth() > 0.0 && dxyz.getHeight() > 0.0) {
	    // The velocity half-width is the package's velocity range divided by the grid size; the
	    // position half-height is half the cell height.
	    double vW = rPackage.getPvParameters().velRange/param.getGridSize();
	    double vH = dxyz.getHeight()/2.0;

 	    Point pvPix0 = ShapeUnits.worldToPVPixel( p.getVelocity().z-vW,
 		p.getPosition().y-vH, imageSize,
 		rPackage.getSlitParameters(), rPackage.getPvParameters());

 	    Point pvPix1 = ShapeUnits.worldToPVPixel( p.getVelocity().z+vW,
 		p.getPosition().y+vH, imageSize,
 		rPackage.getSlitParameters(), rPackage.getPvParameters());

	    // x is velocity and y is position; as in render, the far edges are decremented and y0
	    // comes from the upper corner.
	    x0 = pvPix0.x;
	    x1 = pvPix1.x-1;
	    y0 = pvPix1.y;
	    y1 = pvPix0.y-1;
	} else {
 	    Point pvPix = ShapeUnits.worldToPVPixel( p.getVelocity().z,
 		p.getPosition().y, imageSize,
 		rPackage.getSlitParameters(), rPackage.getPvParameters());
	    x0 = pvPix.x;
	    x1 = pvPix.x;
	    y0 = pvPix.y;
	    y1 = pvPix.y;
	}

	ArrayList<RenderImage> pvImages = rPackage.getPvImages();
	for(int i=0; i<pvImages.size(); i++) {
	    RenderImage image = pvImages.get(i);
	    Pixel pixel = image.getColor( p, cameraDir, intensity);
	    image.fill( x0,y0,x1,y1, pixel, false);
	}
    }

    // Moves each band's emission to its Doppler-shifted band; out-of-range shifts are dropped
    private double[] shift( double[] array, VolumePoint p)
    {
	// Returns a new array; several source bands may shift into the same index and add up, and a
	// shift beyond either end loses that band's emission.
	if(array == null) return null;
	if(array.length <= 0) return null;
	double[] j = new double[array.length];
	for(int i=0; i<array.length; i++) {
	    // The template beam must have at least as many bands as the array.
	    Band band = template.getBands()[i];
 	    int index = shift( p, i, band.getWavelength());
	    if(index < 0 || index >= array.length) continue;
	    else j[index] += array[i];
 	}
 	return j;
    }

    protected int shift( VolumePoint p, int b0, double w0)
    {
	double vrel = p.getVelocity().z;
 	// Zero velocity keeps the band and skips the table lookup; any other result may fall outside
 	// the array, and callers must check it.
 	if(vrel == 0.0) return b0;
	int index = wTable.getShiftedBand( b0, vrel);
 	return index;
    }

    protected abstract String getName();

    protected double getArea()
    {
	// Area of one pixel in square meters; for example, a 2 m by 2 m range at imageSize 4 gives
	// 0.25. Before initialize, imageSize is 0 and the result is not finite.
	double area = imageRange.getWidth()*imageRange.getHeight() /
			(imageSize*imageSize);
 	return area;
    }

    public JPanel getPanel()
    {
	// Built lazily once; the field is transient, so a copy builds its own panel.
	if(panel == null) panel = createPanel();
	return panel;
    }

    protected JPanel createPanel()
    {
        return new JPanel();
    }

    public String toString()
    {
	return getName();
    }

    public boolean equals( Object o)
    {
	// Two kernels are equal when they are of exactly the same class, whatever their state.
	if(o != null && o.getClass() == this.getClass()) return true;
	else return false;
    }

    public void update()
    {
	// Tells every registered listener that this kernel's settings changed.
	changedEvent.fireEvent(this);
    }

    protected void applyModifiers( Project project, Screen screen)
    {
	// A null screen is left alone.
	if(screen == null) return;
	screen.applyModifiers( project.getScreenModifierList());
    }

    protected void importPoints( final Grid grid, final ShapeParticleSystem system)
    {
	// Runs as a Task so the manager can show progress and cancel the import.
	class ImportTask extends Task
	{
	    public void task()
	    {
		setName("Importing grid points for "+system.getName());

		RenderInput input = system.getShapeParameters().getInput();
		if(input == null) return;

		input.reset( system);
		setSteps( input.getSteps());

		// A null batch means the input is exhausted; progress is updated before the cancel check,
		// and empty batches are skipped.
		for( ;; )
		{
		    ArrayList<VolumePoint> points = input.getNextVolumePoints();
		    if(points == null) return;

		    setCurrent( input.getCurrentStep());
		    if(isCancelled()) return;
		    if(points.isEmpty()) continue;

		    for(int i=0; i<points.size(); i++)
		    {
			VolumePoint p = points.get(i);
			Point3d pos = p.getPosition();
			// Jitter is applied before adding; a point the grid rejects is disposed right away.
			grid.jitter(pos);
			p.setPosition(pos);

			if(!grid.add(p)) p.dispose();
		    }
		    // Emptying the batch list drops the references to points already handed to the grid.
		    points.clear();
		}
	    }
	}

	TaskManager.run( new ImportTask());
    }

    protected Object readResolve()
    {
	// Serialization skips the constructor and the transient event, so without this line a copy
	// would have no event to add listeners to.
	changedEvent = new KernelChangedEvent();
	return this;
    }

    public boolean setVariableParameter(VariableParameter param)
    {
	// Accepts any parameter without changing anything and reports success.
	return true;
    }

    public ArrayList<VariableParameter> getVariableParameters()
    {
	// A new empty list is returned on every call, since this base class exposes no variable
	// parameters.
	ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
	return vList;
    }
}
