/*
 * Ray traces the project grid onto a Screen with a perspective transfer algorithm, then turns that
 * screen into each render package's outputs. render first calls initialize, then traces, rescales
 * screen intensity by the pixel area and applies the project's screen modifiers. It then calls
 * createImages for each package, which picks sky images, PV diagrams, spectrum and channel maps by
 * the render flags. The sky image and map passes split the screen's valid points across worker
 * threads, and each paints one block per screen point into every target image. The PV pass runs a
 * fork pool over every screen index, and slit-dependent outputs are built only when the package
 * has slit parameters.
 */
package shape_renderer.kernels;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.IrasTimer;
import iras.misc.Range;
import iras.threads.loop.LoopBundle;
import iras.threads.loop.LoopThread;
import iras.units.distance.Location;
import iras.units.distance.Meters;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;

import qdx.threading.QDXThread;
import qdx.threading.QDXThreadGroup;

import talriro.ShapeParameters;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.kernels.panels.PhysicalKernelPanel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.PerspectiveAlgorithm;
import shape_renderer.transfer.ShapeBeam;
import shape_renderer.transfer.TransferAlgorithm;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.Slit;
import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;
import telnoro.project.parameters.RenderParameters;

import dalrelor.chart.ChannelChart;

/**
 * Grid kernel that ray traces the grid onto a screen and fills the
 * images, PV diagrams, spectra and channel maps of each render package.
 */
public class PhysicalKernel extends GridKernel 
{
	private static final long serialVersionUID = 1L;
	
	protected void initialize(Project project, ArrayList<RenderPackage> rPackages)
	{
		super.initialize(project, rPackages);
	}
	
	/**
	 * Ray traces the grid onto a screen and then creates the output
	 * of every render package from that screen
	 */
	public Screen render(Project project, ArrayList<RenderPackage> rPackages)
	{
		// Runs before any other step; everything after it reads the kernel's fields.
		initialize(project, rPackages);
		try
		{
			IrasTimer.instance().start("Ray Tracing");
			Screen screenImage = new Screen(param.getImageSize(), imageRange);
			
			// For final volume normalization of intensity to image
			double area = getArea();
			render(getGrid(), screenImage);		// PERFORM RENDER
			screenImage.convert(area);			// converts screen intensity to area to correct pixel size
			screenImage.applyModifiers(Project.instance().getScreenModifierList());
			
			for (int i = 0; i < this.rPackages.size(); i++) {
				RenderPackage output = rPackages.get(i);
				int size = param.getImageSize();
				// Every package gets a square image of the configured image size, so the
				// screen-to-image scale is the same for all of them.
				createImages(new Dimension(size, size), screenImage, output);
			}

			IrasTimer.instance().pause("Ray Tracing");
			return screenImage;
		}
		catch (Exception e)
		{
			// Any exception is only logged, and the method then returns null, so callers must
			// handle a null screen.
			ErrorHandler.writeError(ErrorHandler.getStack(e));
		}
		
		return null;
	}
	
	protected String getName() { return "Physical"; }
	
	/**
	 * Runs the perspective transfer algorithm over the grid onto the screen
	 * and writes the grid out if a grid writer output is enabled
	 */
	protected void render(Grid grid, Screen s)
	{
		try
		{
			Input input = new Input();
			input.setNumBands(param.getNumBands());
			input.setMaxWavelength(param.getMaxWavelength());
			input.setMinWavelength(param.getMinWavelength());
			input.setGrid(grid);
			input.setCalculateContributors(param.isCalculateContributors());
			input.setScreen(s);
			// This is the same area later passed to convert in render, so tracing and
			// normalization use one pixel size.
			input.setPixelArea(getArea());
			
			TransferAlgorithm algorithm = new PerspectiveAlgorithm(param, this);
			algorithm.setInput(input);
			algorithm.calculate();
			algorithm.dispose();
			
			grid.printStatistics();
			// The writer is initialized, written and then disposed; the finally block makes
			// dispose run even when write throws.
			if (param.getGridWriter().isOutput()) {
				param.getGridWriter().initialize(grid);
				try {
					param.getGridWriter().write(grid);
				} finally {
					param.getGridWriter().dispose();
				}
			}
		}
		catch (Throwable e)
		{
			// The error is rethrown unchanged, so it reaches render(Project, ...), which logs any
			// Exception and returns null.
			throw e;
		}
	}
	
	protected JPanel createPanel() {
		return new PhysicalKernelPanel(this);
	}
	
	/**
	 * Converts a screen image to the proper size in Dimension d
	 */
	protected void createImages(Dimension d, Screen screen, RenderPackage output)
	{
		// A missing slit is reported here; the PV and spectrum steps below, which read the
		// slit parameters, are then skipped.
		if (output.getSlitParameters() == null) {
			System.out.println("Slit parameters are NULL!");
		}
		// The package is sized before any of the fill passes below write into it.
		output.initialize(d);
		if (param.isRenderImages()) {
			create2DImages(d, screen, output);
		}
		if (param.isRenderPV() && output.getSlitParameters() != null) {
			createPVImages(d, screen, output);
		}
		if (param.isRenderSpectrum() && output.getSlitParameters() != null) {
			createSpectrum(screen, output);
		}
		if (param.isRenderMaps()) {
			createMapImages(d, screen, output);
		}
	}
	
	private void create2DImages(Dimension d, final Screen screen, final RenderPackage output)
	{
		// Image pixels per screen cell. For example, a 512 image over a 128 screen gives 4.0, so
		// each cell becomes a 4 by 4 block.
		double ppc = (double) d.width / screen.getSize();
		final double ppc1 = ppc;
		// One worker per configured thread; start below splits the valid-point indices among them.
		QDXThread[] threads = new QDXThread[ShapeParameters.numThreads()];
		for (int i = 0; i < threads.length; i++)
		{
			threads[i] = new QDXThread()
			{
				public void doWork(int startIndex, int endIndex)
				{
					for (int i = startIndex; i < endIndex; i++)
					{
						ScreenPoint sP = screen.getValidPoints().get(i);
						if (sP != null)
						{
							Point2d start = new Point2d();
							Point2d end = new Point2d();
							
							ShapeBeam beam = sP.getBeam();
							Point2i index = sP.getIndex();
							
							start.x = index.x * ppc1;
							end.x = start.x + ppc1 - 1;
							// The y axis is flipped. With 128 cells and ppc 4, index.y 0 gives
							// start.y (128 - 0 - 1) * 4 = 508 and end.y 511, which is the bottom
							// row of the image.
							start.y = ((screen.getSize() - index.y) - 1) * ppc1;
							end.y = start.y + ppc1 - 1;
							if (beam != null)
							{
								double v = beam.getIntensity();
								// Points with zero or negative intensity paint nothing in any
								// image.
								if (v <= 0)
									continue;
								ArrayList<RenderImage> images = output.getImages();
								for (int j = 0; j < images.size(); j++) {
									RenderImage image = images.get(j);
									Pixel pixel = image.getColor(beam, v);
									// A null pixel means that image takes no color for this beam,
									// and it is left untouched.
									if (pixel != null) {
										image.fill((int) start.x, (int) start.y, (int) end.x, (int) end.y, pixel, false);
									}
								}
							}
						}
					}
				}
			};
		}
		QDXThreadGroup g = new QDXThreadGroup();
		g.setThreads(threads);
		g.start(screen.getValidPoints().size(), threads.length);
	}
	
	private void createPVImages(Dimension d, final Screen screen, final RenderPackage output)
	{
		if (output.getPvImages() == null || output.getPvImages().size() <= 0)
			return;
		
		final int imageHeight = screen.getSize();
		final int pHeight = (int) (output.getSlitParameters().getHeight() / imageHeight);
		
		// The fork covers every screen cell index, not just the valid-point list, so empty cells
		// arrive as null and are skipped.
		int size = screen.getSize() * screen.getSize();
		ShapeForkPool pool = new ShapeForkPool(ShapeParameters.numThreads());
		class FillFork extends ShapeFork
		{
			/**
			 * The fork keeps the current PV row here for fillReference; newInstance builds a
			 * separate object, so each sub-task has its own row.
			 */
			private int y0 = 0;
			private int y1 = 0;
			private Meters meters = new Meters();
			private Screen screen = null;
			
			public FillFork(int start, int end, int threshold, Screen screen) {
				super(start, end, threshold);
				this.screen = screen;
			}
			
			public FillFork newInstance(int start, int end, int threshold) {
				return new FillFork(start, end, threshold, screen);
			}
			
			public void execute()
			{
				int start = getStart();
				int end = getEnd();
				
				// stops as soon as the task no longer advances
				for (int i = start; i < end && (task == null || task.advance(1)); i++)
				{
					ScreenPoint sP = screen.get(i);
					if (sP != null) {
						
						ShapeBeam beam = sP.getBeam();
						// A non-null screen point is taken to carry a beam here.
						Point3d origin = new Point3d(beam.getOrigin());
						boolean value = Slit.inRange(output.getSlitParameters(), origin.x, origin.y);
						if (value) {
							
							// The row comes from the beam's world y, mapped through the slit
							// parameters at screen size; a single row is filled, so y0 equals y1.
							int s = ShapeUnits.worldToPVPixel(origin.y, imageHeight, output.getSlitParameters());
							y0 = s;
							y1 = s;
							fillReference(beam);
						}
					}
				}
			}
			
			private void fillReference(ShapeBeam beam) {
				Band[] bands = beam.getBands();
				RenderParameters rParam = Project.instance().getParameters().renderParam;
				for (int i = 0; i < bands.length; i++) 
				{
					Band band = bands[i];
					Range range = band.getVelocityRange(rParam.getReferenceWavelength());
					
					double min = range.xMin();
					double max = range.xMax();
					
					int minPix = ShapeUnits.worldToPVPixel(min, PhysicalKernel.this.imageSize, output.getPvParameters());
					int maxPix = ShapeUnits.worldToPVPixel(max, PhysicalKernel.this.imageSize, output.getPvParameters());
					// One column is taken off the upper end. If min maps to 10 and max to 14,
					// columns 10 to 13 are filled.
					maxPix -= 1;
					
					// Bands that lie wholly outside the image are dropped; bands that lie partly
					// outside are clamped to columns 0 to imageSize - 1 below.
					if (maxPix < 0 || minPix > PhysicalKernel.this.imageSize - 1)
						continue;
					
					if (minPix < 0)
						minPix = 0;
					
					if (maxPix > PhysicalKernel.this.imageSize - 1)
						maxPix = PhysicalKernel.this.imageSize - 1;
					
					double v = band.getIntensity();
					ArrayList<RenderImage> pvImages = output.getPvImages();
					for (int j = 0; j < pvImages.size(); j++) {
						RenderImage image = pvImages.get(j);
						Pixel pixel = image.getColor(beam, band, v);
						image.fill(minPix, y0, maxPix, y1, pixel, false);
					}
				}
			}
		}
		
		pool.run(new FillFork(0, size, ShapeParameters.threshold(size), screen), "Filling PV diagrams");
	}
	
	private void createMapImages(Dimension d, final Screen screen, RenderPackage output)
	{
		double ppc = (double) d.width / screen.getSize();
		final double ppc1 = ppc;
		int numWorkers = ShapeParameters.numThreads();
		class FillImages extends LoopThread
		{
			private Point2d start = new Point2d();
			private Point2d end = new Point2d();
			
			public void doWork(int ii)
			{
				// The reference wavelength is read again for every point, so each velocity is
				// computed against the project's current render parameters.
				final RenderParameters rParam = Project.instance().getParameters().renderParam;
				final double ref = rParam.getReferenceWavelength();
				Pixel p = new Pixel();
				
				ScreenPoint sP = screen.getValidPoints().get(ii);
				ShapeBeam beam = sP.getBeam();
				Point2i index = sP.getIndex();
				
				start.x = index.x * ppc1;
				end.x = start.x + ppc1 - 1;
				start.y = ((screen.getSize() - index.y) - 1) * ppc1;
				end.y = start.y + ppc1 - 1;
					
				ArrayList<ChannelChart> maps = output.getMaps();
				// With no channel maps, each point returns before any band is read.
				if (maps == null)
					return;
				ChannelMapParameters chnParam = PhysicalKernel.this.project.getParameters().chnMapParam;
				Band[] bands = beam.getBands();
				for (int i = 0; i < bands.length; i++)
				{
					Band band = bands[i];
					double intensity = band.getIntensity();
					if (intensity <= 0)
						continue;
					for (int j = 0; j < maps.size(); j++)
					{
						PrecisionImage image = maps.get(j).getImage();
						ChannelParameters cParam = maps.get(j).getChannelParameters();
						// The channel window is vCenter plus or minus half the range. For vCenter
						// 10 and range 4 it spans 8 to 12.
						double min = cParam.vCenter - (cParam.range / 2);
						double max = cParam.vCenter + (cParam.range / 2);
						double fraction = band.getVelocityFraction(ref, min, max);
						if (fraction != 0) {
							// The band's intensity is scaled by the share of its velocity spread
							// inside the window and written as a grey pixel, with equal channels.
							double value = intensity * fraction;
							p.set(value, value, value);
						
							image.fill((int) start.x, (int) start.y, (int) end.x, (int) end.y, p, false);
						}
					}
				}
			}
			
			private double getVelocity(Band band) {
				RenderParameters rParam = Project.instance().getParameters().renderParam;
				double vel = band.getVelocity(rParam.getReferenceWavelength());
				return vel;
			}
		}
		// LoopBundle hands out the valid-point indices, from 0 to size, to these workers.
		FillImages[] workers = new FillImages[numWorkers];
		for (int i = 0; i < workers.length; i++) workers[i] = new FillImages();
		LoopBundle bundle = new LoopBundle("Fill Maps", screen.getValidPoints().size(), workers);
		bundle.start();
	}
	
	private void createSpectrum(Screen screen, RenderPackage output)
	{
		double totalE = 0;
		ArrayList<ScreenPoint> list = screen.getValidPoints();
		for (int i = 0; i < list.size(); i++)
		{
			ScreenPoint sP = list.get(i);
			Beam beam = sP.getBeam();
			double tau = beam.getTau();
			// A depth below -1 only produces a message; the beam is still counted.
			if (tau < -1)
				ErrorHandler.writeMessage("Optical depth in beam is < -1");
			Point3d origin = beam.getOrigin();
			// The beam origins are in world units, as the PV images read them.
			boolean value = Slit.inRange(output.getSlitParameters(), origin.x, origin.y);
			if (value) {
				output.getSpectrum().add(beam);
				totalE += beam.getIntensity();
			}
		}
		
		System.out.println("Total Energy in Beam: " + totalE);
		// The luminosity is the summed intensity times 4π. A total of 2.0 prints about 25.13.
		System.out.println("Total Luminosity: " + (totalE * 4 * Math.PI));
	}
}
