/*
 * Draws a fast approximate image by projecting the grid instead of tracing rays. calculate sets
 * the camera transforms and the view direction, which footprint and draw then share. For each
 * point of each active cell, it computes the coefficients and fills the cell's pixel rectangle in
 * every image. It then does the same for each emitter that is rendered and has emission. Drawing a
 * point also puts it into the PV images when it lies inside the slit.
 */
package shape_renderer.transfer;

import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;
import iras.j3d.Transform3DS;
import iras.misc.AABB;
import iras.misc.Range;

import java.awt.Point;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;
import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.images.RenderImage;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.Slit;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * Real-time projection of the (world frame) grid into the current view: every cell's emission
 * (mean over the bands of j times weight times the cell depth, no absorption) is drawn straight
 * onto the cell's footprint in the images, and, for cells inside the slit, into the PV images at
 * their line-of-sight velocity.
 */
public class PreviewAlgorithm extends TransferAlgorithm {

	private static final long serialVersionUID = 1L;

	private transient RenderParameters rParam;
	private transient SpectrumParameters spectrumParam;
	private transient SlitParameters slitParam;
	private transient Transform3D camera;
	private transient Transform3D absCamera;
	/** The viewing direction in the world frame. */
	private transient Vector3d view;

	public PreviewAlgorithm(RenderParameters rParam, SpectrumParameters spectrumParam, SlitParameters slitParam,
			GridKernel kernel) {
		this.rParam = rParam;
		this.spectrumParam = spectrumParam;
		this.slitParam = slitParam;
	}

	@Override
	public void calculate() {
		Grid grid = input.getGrid();
		ArrayList<RenderImage> images = input.getImages();
		ArrayList<RenderImage> pvImages = input.getPvImages();
		for (int i = 0; i < images.size(); i++) images.get(i).clear();
		int size = rParam.getImageSize();
		Beam template = new Beam(new Point3d(), new Vector3d(0, 0, 1), input.getMinWavelength(),
				input.getMaxWavelength(), input.getNumBands());
		// Every intensity is multiplied by the grid's cell depth along z.
		double dz = grid.getDxyz().z;
		camera = Renderer.getCameraTransform();
		absCamera = Transform3DS.abs(camera);
		Transform3D toWorld = new Transform3D(camera);
		toWorld.invert();
		view = new Vector3d(0, 0, 1);
		// Transforming a vector ignores translation, so view is the camera's +z axis rotated into
		// the world frame.
		toWorld.transform(view);

		ArrayList<Point3i> cells = grid.getActiveCells();
		for (int c = 0; c < cells.size(); c++) {
			Point3i index = cells.get(c);
			Cell cell = grid.get(index);
			Range r = grid.getRange(index.x, index.y, index.z);
			int[] box = footprint(grid, r, size);
			for (int k = 0; k < cell.size(); k++) {
				VolumePoint p = cell.get(k);
				double[] ns = p.getSpecies().getNe(p.getN(), p.getTemperature());
				p.calculateCoefficients(template, ns[0], ns[1], ns[2]);
				// For example, j = {2, 4}, weight 0.5 and dz 3 give an intensity of 3 x 0.5 x 3 =
				// 4.5.
				draw(p, mean(p.getJ()) * p.getWeight() * dz, box, images, pvImages, size);
			}
		}
		ArrayList<SourcePoint> sources = grid.getSources();
		for (int i = 0; i < sources.size(); i++) {
			SourcePoint s = sources.get(i);
			if (!s.isRender() || s.getJ() == null) continue;
			Point3d pos = s.getPosition();
			// A zero-size range at the emitter's position always gives a one-pixel footprint,
			// because footprint keeps x1 and y1 no smaller than x0 and y0.
			Range r = new Range(pos, pos);
			draw(s, mean(s.getJ()) * s.getWeight() * dz, footprint(grid, r, size), images, pvImages, size);
		}
	}

	private static double mean(double[] j) {
		// Null or empty emission gives 0, which draw then skips.
		if (j == null || j.length == 0) return 0;
		double s = 0;
		for (int i = 0; i < j.length; i++) s += j[i];
		return s / j.length;
	}

	/**
	 * The pixel rectangle {x0, y0, x1, y1} (rows from the top) covering a world frame box seen
	 * from the camera.
	 */
	private int[] footprint(Grid grid, Range world, int size) {
		AABB box = new AABB(world.getMin(), world.getMax());
		// The box is taken into the camera frame before its x and y extents are mapped to pixels.
		box.transform(camera, absCamera);
		Point3d min = new Point3d();
		Point3d max = new Point3d();
		box.getMin(min);
		box.getMax(max);
		Range r = new Range(min, max);
		Range g = grid.getRange();
		double sx = size / g.getWidth();
		double sy = size / g.getHeight();
		// Scales against the grid's own range: a grid x range of 0 to 200 at size 100 gives 0.5
		// pixels per unit, so a box from 100 to 110 covers columns 50 to 54.
		int x0 = (int) Math.floor((r.xMin() - g.xMin()) * sx);
		int x1 = (int) Math.ceil((r.xMax() - g.xMin()) * sx) - 1;
		// Rows count down from the grid's top edge, so the box's maximum y gives the first row,
		// y0.
		int y0 = (int) Math.floor((g.yMax() - r.yMax()) * sy);
		int y1 = (int) Math.ceil((g.yMax() - r.yMin()) * sy) - 1;
		return new int[] { x0, y0, Math.max(x0, x1), Math.max(y0, y1) };
	}

	private void draw(VolumePoint p, double intensity, int[] box, ArrayList<RenderImage> images,
			ArrayList<RenderImage> pvImages, int size) {
		if (intensity <= 0) return;
		for (int i = 0; i < images.size(); i++) {
			RenderImage image = images.get(i);
			Pixel pixel = image.getColor(p, view, intensity);
			// When getColor returns null, that image is left unchanged.
			if (pixel != null) image.fill(box[0], box[1], box[2], box[3], pixel, false);
		}
		if (pvImages == null || pvImages.isEmpty() || slitParam == null || spectrumParam == null) return;
		Point3d c = new Point3d(p.getPosition());
		// The position is moved into the camera frame, then converted to world units for the slit
		// test.
		camera.transform(c);
		Point3d w = ShapeUnits.metersToWorld(c.x, c.y, c.z);
		if (!Slit.inRange(slitParam, w.x, w.y)) return;
		// The line-of-sight velocity is the velocity's component along view; together with the
		// camera-frame y, it picks one PV pixel.
		Point pv = ShapeUnits.worldToPVPixel(p.getVelocity().dot(view), c.y, size, slitParam, spectrumParam);
		for (int i = 0; i < pvImages.size(); i++) {
			RenderImage image = pvImages.get(i);
			Pixel pixel = image.getColor(p, view, intensity);
			// Each point fills a single PV pixel.
			if (pixel != null) image.fill(pv.x, pv.y, pv.x, pv.y, pixel, false);
		}
	}

	@Override
	public String getName() {
		return "Preview";
	}
}
