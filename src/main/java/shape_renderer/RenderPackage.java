package shape_renderer;

import iras.astronomy.Beam;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.parameters.HDFParameters;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

import dalrelor.chart.ChannelChart;

/**
 * The outputs one render fills for one client: images, PV images, channel maps, a spectrum and
 * the screen of a grid render, with the parameters they are drawn with.
 */
public class RenderPackage {

	private ArrayList<RenderImage> images = new ArrayList<RenderImage>();
	private ArrayList<RenderImage> pvImages = new ArrayList<RenderImage>();
	private ArrayList<ChannelChart> maps = null;
	private Beam spectrum = null;
	private Screen screen = null;
	private SlitParameters slitParameters = null;
	private SpectrumParameters pvParameters = null;
	private ImageParameters imageParameters = null;
	private HDFParameters hdfParameters = null;

	public RenderPackage() {
	}

	/**
	 * Makes every image, PV image and map image an empty image of size d, and starts an empty
	 * spectrum in the bands of the render.
	 */
	public void initialize(Dimension d) {
		for (int i = 0; i < images.size(); i++) reset(images.get(i), d);
		for (int i = 0; i < pvImages.size(); i++) reset(pvImages.get(i), d);
		if (maps != null) {
			for (int i = 0; i < maps.size(); i++) reset(maps.get(i).getImage(), d);
		}
		if (spectrum != null) spectrum.dispose();
		spectrum = Project.instance().createTemplateBeam();
	}

	private static void reset(RenderImage image, Dimension d) {
		if (image == null) return;
		if (image.getWidth() != d.width || image.getHeight() != d.height) image.create(d);
		else image.clear();
	}

	public void dispose() {
		if (spectrum != null) spectrum.dispose();
		spectrum = null;
		if (screen != null) screen.dispose();
		screen = null;
	}

	/**
	 * Pixel of a position in meters on an image of imageSize pixels over the image window (x from
	 * its left edge, y down from its top edge).
	 */
	public Point2d metersToPixels(Point3d pos, int imageSize) {
		ImageParameters iParam = imageParameters != null ? imageParameters : Project.instance().getParameters().imageParam;
		double x = ShapeUnits.metersToWorld(pos.x);
		double y = ShapeUnits.metersToWorld(pos.y);
		double xMin = iParam.getX() - iParam.getXRange();
		double yMax = iParam.getY() + iParam.getYRange();
		double xScale = imageSize / (2 * iParam.getXRange());
		double yScale = imageSize / (2 * iParam.getYRange());
		return new Point2d(xScale * (x - xMin), yScale * (yMax - y));
	}

	public ArrayList<RenderImage> getImages() { return images; }
	public void setImages(ArrayList<RenderImage> images) { this.images = images != null ? images : new ArrayList<RenderImage>(); }
	public ArrayList<RenderImage> getPvImages() { return pvImages; }
	public void setPvImages(ArrayList<RenderImage> images) { this.pvImages = images != null ? images : new ArrayList<RenderImage>(); }
	public ArrayList<ChannelChart> getMaps() { return maps; }
	public void setMaps(ArrayList<ChannelChart> maps) { this.maps = maps; }
	public Beam getSpectrum() { return spectrum; }
	public Screen getScreen() { return screen; }
	public void setScreen(Screen screen) { this.screen = screen; }
	public SlitParameters getSlitParameters() { return slitParameters; }
	public void setSlitParameters(SlitParameters p) { this.slitParameters = p; }
	public SpectrumParameters getPvParameters() { return pvParameters; }
	public void setPvParameters(SpectrumParameters p) { this.pvParameters = p; }
	public ImageParameters getImageParameters() { return imageParameters; }
	public void setImageParameters(ImageParameters p) { this.imageParameters = p; }
	public HDFParameters getHdfParameters() { return hdfParameters; }
	public void setHdfParameters(HDFParameters p) { this.hdfParameters = p; }
}
