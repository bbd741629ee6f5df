/*
 * Holds render settings and outputs; each setter stores the given reference or value without
 * copying or checking it.
 */
package shape_renderer.transfer;

import java.util.ArrayList;

import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;

/**
 * What a kernel hands to its transfer algorithm: bands, grid and the output it fills (a screen,
 * or images for the preview).
 */
public class Input {

	/**
	 * Defaults to one band; both wavelength limits stay zero until they are set.
	 */
	private int numBands = 1;
	private double minWavelength = 0;
	private double maxWavelength = 0;
	private Grid grid = null;
	private boolean calculateContributors = false;
	/**
	 * Its size gives the number of pixels per side of the images that HDFAlgorithm ray traces.
	 */
	private Screen screen = null;
	private double pixelArea = 0;
	/**
	 * Both image lists start empty, not null; PreviewAlgorithm clears images and fills pixel
	 * rectangles in them, and draws single pixels into pvImages.
	 */
	private ArrayList<RenderImage> images = new ArrayList<RenderImage>();
	/**
	 * A null or empty pvImages list makes PreviewAlgorithm skip the PV drawing.
	 */
	private ArrayList<RenderImage> pvImages = new ArrayList<RenderImage>();

	public int getNumBands() { return numBands; }
	public void setNumBands(int n) { this.numBands = n; }
	public double getMinWavelength() { return minWavelength; }
	public void setMinWavelength(double w) { this.minWavelength = w; }
	public double getMaxWavelength() { return maxWavelength; }
	public void setMaxWavelength(double w) { this.maxWavelength = w; }
	public Grid getGrid() { return grid; }
	public void setGrid(Grid grid) { this.grid = grid; }
	public boolean isCalculateContributors() { return calculateContributors; }
	public void setCalculateContributors(boolean b) { this.calculateContributors = b; }
	public Screen getScreen() { return screen; }
	public void setScreen(Screen s) { this.screen = s; }
	public double getPixelArea() { return pixelArea; }
	public void setPixelArea(double a) { this.pixelArea = a; }
	public ArrayList<RenderImage> getImages() { return images; }
	public void setImages(ArrayList<RenderImage> images) { this.images = images; }
	public ArrayList<RenderImage> getPvImages() { return pvImages; }
	public void setPvImages(ArrayList<RenderImage> images) { this.pvImages = images; }
}
