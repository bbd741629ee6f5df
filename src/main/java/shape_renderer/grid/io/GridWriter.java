/*
 * Writes the points held in a grid's cells out in two forms, each switched on separately:
 * tab-separated text lines through a TextWriter, and a stack of images with one image per z slice.
 * For the stack, initialize must run first to allocate the slice images and an alpha array.
 * writeImage then adds each point's colour into its slice, and flushImages saves the slices in
 * parallel and then disposes them. The text path can also be driven point by point through
 * openText, writeText and closeText.
 */
package shape_renderer.grid.io;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.Dimension;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.vecmath.Point3i;

import talriro.ShapeParameters;

import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.grid.io.entries.PointEntry;
import shape_renderer.images.SpectrumRenderImage;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;

/**
 * The grid writer class accepts a grid and writes the grid out, either as
 * a text file with the configured PointEntry columns or as a stack of
 * images, one per z slice.
 */
public class GridWriter implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Columns written for each point; the same list is handed to the TextWriter, which uses it for
	 * both the header and every row.
	 */
	private ArrayList<PointEntry> entries = new ArrayList<PointEntry>();
	private boolean useText;
	private String filename = "";
	/**
	 * When set, the text path writes each cell's merged result instead of its raw points.
	 */
	private boolean merge = false;
	/**
	 * Must hold exactly one dot, e.g. stack.png; the part before it becomes the prefix and the
	 * part after it the extension of each slice file.
	 */
	private String imageFilename = "";
	private boolean useStack = false;
	private boolean useAlpha = false;
	
	/**
	 * These buffers are transient, so they are null after deserialization until initialize runs
	 * again.
	 */
	private transient PrecisionImage[] images;
	/**
	 * Alpha summed for each cell, indexed [x][y][z]; it is read back only when the stack extension
	 * ends in araw.
	 */
	private transient double[][][] aImage;	
	private transient TextWriter textWriter = null;
	
	public GridWriter()
	{
		
	}
	
	/**
	 * Frees any previous buffers, then allocates one size by size image for each z slice and a
	 * size-cubed alpha array. The work runs as a task, and the call waits on the task manager
	 * before returning.
	 */
	public void initialize(final Grid grid)
	{
		class InitializeTask extends Task
		{
			@Override
			public void task()
			{
				this.setName("Initializing grid output");
				
				dispose();
				
				int size = grid.getSize();
				images = new PrecisionImage[size];
				for (int z = 0; z < images.length; z++) {
					SpectrumRenderImage image = new SpectrumRenderImage(new Dimension(size, size));
					images[z] = image;
				}
				
				// With size 100 this holds a million doubles, about 8 MB.
				aImage = new double[size][size][size];
			}
		}
		
		TaskManager.run(new InitializeTask());
		TaskManager.instance().waitForTask();
	}
	
	/**
	 * After this both buffers are null, so stack writing needs initialize again.
	 */
	public void dispose()
	{
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				images[i].dispose();
			}
		}

		aImage = null;
		images = null;
	}
	
	/**
	 * This method returns true if the grid writer yields some output. This
	 * method does not guarantee that the grid will be written or streamed
	 * to an output. For example if no data-points are present on a 
	 * small object, or if the grid is invalid. But the writer at least 
	 * can write output to the data streams.
	 * @return true if text or image stack output is enabled
	 */
	public boolean isOutput()
	{
		if (isUseText() == true || isUseStack() == true) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Text output opens the file afresh and rewrites every cell; stack output renders the active
	 * cells, then saves and releases the images.
	 */
	public void write(final Grid grid)
	{	
		if (isUseText() == true) {
			write(grid, filename);			
		}
		
		if (isUseStack() == true) {
			writeImage(grid);
			// The rendering step returns early without setting images, so this only guards the
			// uninitialized case.
			if (images != null) {
				flushImages();
			}
		}	
	}
	
	/**
	 * Adds one point's colour to its slice pixel and its alpha to aImage; invalid indices are
	 * skipped, and initialize must have run.
	 */
	public void writeImage(final VolumePoint point, final Grid grid, final Point3i index) 
	{
		if (!grid.isValid(index.x,index.y,index.z)) return;
		SpectrumRenderImage image = (SpectrumRenderImage)images[index.z];
		Beam beam = new Beam(Cell.getTemplate());
		int size = grid.getSize();
		try {
			double r = 0.0;
			double g = 0.0;
			double b = 0.0;
			double a = 0.0;

			if (point.getJ() != null)
			{
				for (int j=0; j<point.getJ().length; j++)
				{
					Band band = beam.getBands()[j];
					// Band j's intensity is value j times the point's weight times the band's
					// frequency width, e.g. 2.0 * 0.5 * 10 = 10.
					band.setIntensity(point.getJ()[j] * point.getWeight() * band.getFreqWidth());
				}
			}
			Pixel pixel = image.getColor(beam,beam.getIntensity());
			r = pixel.r();
			g = pixel.g();
			b = pixel.b();
			
			// Alpha stays 0 unless alpha is enabled and the point carries k_a values; only the
			// first of them is used.
			if (isUseAlpha() == true && point.getK_a() != null)
			{
				a = point.getK_a()[0];
			}

			// Image rows run top-down, so the y index is flipped
			image.get(index.x, size-index.y-1, pixel);
			// Adding rather than replacing lets every point in the same cell contribute to one
			// pixel.
			pixel.add(r, g, b);
			aImage[index.x][index.y][index.z] += a;

			image.set(index.x,size-index.y-1,pixel);
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
	
	/**
	 * Walks only the grid's active cells and renders every point in each; reports an error if
	 * initialize has not run.
	 */
	private void writeImage(final Grid grid)
	{
		if (images == null) {
			ErrorHandler.writeError("Grid writer has not been initialized!");
			return;
		}

		ArrayList<Point3i> indices = grid.getActiveCells();
		for (int i = 0; i < indices.size(); i++) {
			Point3i index = indices.get(i);
			Cell cell = (Cell)grid.get(index);
			for (int j = 0; j < cell.size(); j++) {
				VolumePoint p = cell.get(j);
				writeImage(p,grid,index);
			}
		}
	}
	
	/**
	 * Copies the z-th plane of aImage into an [x][y] array sized from the first image; returns
	 * null when there are no images.
	 */
	private double[][] getAImage(int z)
	{
		if (images != null && images.length > 0) {
			int w = images[0].getWidth();
			int h = images[0].getHeight();
			double[][] array = new double[w][h];
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					array[x][y] = aImage[x][y][z];
				}
			}
			return array;
		}
		
		return null;
	}
	
	public void flushImages() 
	{
		// Splitting on dots turns imagename.png into prefix imagename and extension png; a name
		// with no dot or with two dots is rejected.
		String[] buffer = imageFilename.split("\\.");
		if (buffer.length != 2) {
			ErrorHandler.writeError("Image stack filename is not in the correct format (e.g. imagename.png)"); 
			return;
		}
		final String prefix = buffer[0];
		final String postfix = buffer[1];
		// Slice numbers are zero-padded to four digits, so slice 7 of stack.png is saved as
		// stack_0007.png.
		final DecimalFormat format = new DecimalFormat("0000");
		ShapeForkPool pool = new ShapeForkPool();
		
		class FlushFork extends ShapeFork
		{
			public FlushFork(int start, int end, int threshold) {
				super(start, end, threshold);
			}
	
			@Override
			public FlushFork newInstance(int start, int end, int threshold) {
				return new FlushFork(start, end, threshold);
			}
	
			@Override
			public void execute() {
				int start = getStart();
				int end = getEnd();
				// Each fork saves slices start to end-1, and stops early once the task's advance
				// returns false.
				for (int i = start; i < end && this.getTask().advance(1); i++) {
					PrecisionImage image = null;
					// An extension ending in araw wraps the slice together with its alpha plane;
					// any other extension saves the colour image alone.
					if (postfix.endsWith("araw") == true) {
						 image = new TransparentImage(images[i]);
						 ((TransparentImage)image).setA(getAImage(i));
					} else {
						image = images[i];
					}
					String name = "" + prefix + "_" + format.format(i) + "." + postfix;	
					image.save(name, null);
				}
			}
			
		}
		
		// Splits the slice range 0 to images.length across the pool, using a threshold derived
		// from the configured thread count, and blocks until all forks finish.
		pool.run(new FlushFork(0, images.length, ShapeParameters.threshold(ShapeParameters.numThreads())), "Flushing stack images to disk...");
		pool.waitUntilDone();
		
		// After this images is null, so writing the stack again without initialize reports an
		// error.
		dispose();
	}
	
	/**
	 * Opens the file with the current entries, visits every cell position in x, y, z order, writes
	 * each point of the non-null cells, then closes the file.
	 */
	private void write(Grid grid, String filename)
	{
		if (textWriter == null) {
			textWriter = new TextWriter();
		}

		textWriter.open(filename, this.entries);
		
		for (int x = 0; x < grid.getSize(); x++)
		{	
			for (int y = 0; y < grid.getSize(); y++)
			{
				for (int z = 0; z < grid.getSize(); z++)
				{
					Cell cell = (Cell)grid.get(x,y,z);
					if (cell != null)
					{
						// The merged cell is used only for writing and is disposed once its points
						// are out.
						if (merge) {
							cell = merge(cell);
						}
						
						for (int i=0; i<cell.size(); i++)
						{
							VolumePoint point = cell.get(i);
							textWriter.write(point);
						}
						
						if (merge) 
						{
							cell.dispose();
						}
					}
				}
			}
		}
		
		textWriter.close();
	}
	
	/**
	 * Synchronized so that concurrent callers do not interleave lines; points sent while no file
	 * is open are dropped.
	 */
	synchronized public void writeText(VolumePoint point) 
	{
		if (textWriter == null) return;
		textWriter.write(point);
	}
	
	/**
	 * Starts a fresh file, closing any file still open and reusing the existing TextWriter.
	 */
	synchronized public void openText() 
	{
		if (textWriter != null) {
			textWriter.close();
		} else {
			textWriter = new TextWriter();
		}
		
		textWriter.open(filename, this.entries);		
	}
	
	synchronized public void closeText() 
	{ 
		if (textWriter != null) {
			textWriter.close();
		}
	}
	
	private Cell merge(Cell cell)
	{
		Cell nCell = cell.merge();
		return nCell;
	}
	
	public ArrayList<PointEntry> getEntries() {
		return entries;
	}

	public void setEntries(ArrayList<PointEntry> entries) {
		this.entries = entries;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public boolean isMerge() {
		return merge;
	}

	public void setMerge(boolean merge) {
		this.merge = merge;
	}

	public boolean isUseText() {
		return useText;
	}

	public void setUseText(boolean useText) {
		this.useText = useText;
	}

	public boolean isUseStack() {
		return useStack;
	}

	public void setUseStack(boolean useStack) {
		this.useStack = useStack;
	}

	public String getImageFilename() {
		return imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public boolean isUseAlpha() {
		return useAlpha;
	}

	public void setUseAlpha(boolean useAlpha) {
		this.useAlpha = useAlpha;
	}
}
