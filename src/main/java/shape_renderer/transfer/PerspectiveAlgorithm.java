package shape_renderer.transfer;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.BlackBody;
import iras.image.precisionimage.Color3d;
import iras.misc.IrasArray;

import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import talriro.ShapeParameters;

import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.project.parameters.RenderParameters;

/**
 * The Physical kernel's ray tracer: one ray per pixel of the current view through the image box,
 * marched from the far side toward the observer in steps of kernel.getDs(); each sample is looked
 * up in the (world frame) grid, and the transfer is solved through the points of its cell and the
 * emitters in it. Scattering points are lit by the emitters (black bodies diluted by distance).
 */
public class PerspectiveAlgorithm extends StepAlgorithm {

	private static final long serialVersionUID = 1L;

	private transient Beam template;
	private transient HashMap<Point3i, ArrayList<SourcePoint>> sourceCells;

	public PerspectiveAlgorithm(RenderParameters param, GridKernel kernel) {
		super(param, kernel);
	}

	@Override
	public void calculate() {
		preCalculate();
		final int imageSize = input.getScreen().getSize();
		int size = imageSize * imageSize;

		class CastFork extends ShapeFork {
			public CastFork(int start, int end, int threshold) {
				super(start, end, threshold);
			}

			@Override
			public CastFork newInstance(int start, int end, int threshold) {
				return new CastFork(start, end, threshold);
			}

			@Override
			public void execute() {
				Point3i index = new Point3i();
				for (int i = getStart(); i < getEnd(); i++) {
					if (getTask() != null && !getTask().advance(1)) return;
					IrasArray.getIndex(i, imageSize, imageSize, 0, index);
					cast(index.x, index.y, imageSize);
				}
			}
		}

		ShapeForkPool pool = new ShapeForkPool(ShapeParameters.numThreads());
		pool.run(new CastFork(0, size, ShapeParameters.threshold(size)), "Ray tracing");
		pool.waitUntilDone();
	}

	/**
	 * Computes the coefficients of every grid point for the render's bands and the light of the
	 * emitters at the scattering points, and indexes the emitters by cell.
	 */
	protected void preCalculate() {
		Grid grid = input.getGrid();
		template = createBeam(new Point3d(), new Vector3d(0, 0, 1));
		ArrayList<SourcePoint> sources = grid.getSources();
		sourceCells = new HashMap<Point3i, ArrayList<SourcePoint>>();
		for (int i = 0; i < sources.size(); i++) {
			SourcePoint s = sources.get(i);
			if (!s.isRender() || s.getJ() == null) continue;
			Point3i c = grid.getIndex(s.getPosition());
			if (!grid.isValid(c.x, c.y, c.z)) continue;
			ArrayList<SourcePoint> list = sourceCells.get(c);
			if (list == null) sourceCells.put(c, list = new ArrayList<SourcePoint>());
			list.add(s);
		}
		ArrayList<Point3i> cells = grid.getActiveCells();
		for (int i = 0; i < cells.size(); i++) {
			Cell cell = grid.get(cells.get(i));
			for (int k = 0; k < cell.size(); k++) {
				VolumePoint p = cell.get(k);
				double[] ns = p.getSpecies().getNe(p.getN(), p.getTemperature());
				p.calculateCoefficients(template, ns[0], ns[1], ns[2]);
				if (p.scatters()) p.setBeta(illumination(p, sources));
			}
		}
	}

	/**
	 * Intensity per band reaching p from the emitters (pi B (R/d)^2 each), weighted by the
	 * point's phase function for scattering toward the observer.
	 */
	private double[] illumination(VolumePoint p, ArrayList<SourcePoint> sources) {
		Band[] bands = template.getBands();
		double[] beta = new double[bands.length];
		Vector3d view = toWorld(new Vector3d(0, 0, -1));
		for (int i = 0; i < sources.size(); i++) {
			SourcePoint s = sources.get(i);
			Vector3d d = new Vector3d(p.getPosition());
			d.sub(s.getPosition());
			double r = s.getRadius();
			double dist2 = d.lengthSquared();
			if (dist2 <= r * r) continue;
			double phase = Math.min(1, p.getG().getY(d.angle(view)));
			BlackBody bb = new BlackBody(s.getTemperature());
			for (int b = 0; b < bands.length; b++) {
				beta[b] += phase * Math.PI * bb.getValue(bands[b].getWavelength()) * s.getScale() * r * r / dist2;
			}
		}
		return beta;
	}

	protected void cast(int x, int y, int imageSize) {
		Ray ray = getRay(x, y, imageSize);
		if (!intersectBox(ray)) return;
		Grid grid = input.getGrid();
		double ds = kernel.getDs();
		Point3d o = ray.getPoint(ray.getTnear());
		Vector3d axis = toWorld(ray.getDirection());
		ShapeBeam beam = createBeam(ShapeUnits.metersToWorld(o.x, o.y, o.z), axis);
		for (double t = ray.getTfar() - ds / 2; t >= ray.getTnear(); t -= ds) {
			Point3d pos = map(ray, t, grid);
			Point3i c = grid.getIndex(pos);
			if (!grid.isValid(c.x, c.y, c.z)) continue;
			Cell cell = grid.get(c);
			if (cell != null) {
				for (int k = 0; k < cell.size(); k++) {
					VolumePoint p = cell.get(k);
					if (!p.hasCoefficients()) continue;
					double e = solve(p, beam, ds);
					if (e > 0) {
						Color3d col = p.getColor();
						beam.addColor(col.x * e, col.y * e, col.z * e);
					}
				}
			}
			ArrayList<SourcePoint> sList = sourceCells.get(c);
			if (sList != null) {
				for (int k = 0; k < sList.size(); k++) {
					double e = solve(sList.get(k), beam, ds);
					beam.addColor(e, e, e);
				}
			}
		}
		StepPackage p = new StepPackage();
		p.setPixel(x, y);
		p.setDir(axis);
		p.setDs(ds);
		p.setBeam(beam);
		postCast(p);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (template != null) template.dispose();
		template = null;
		sourceCells = null;
	}

	@Override
	public String getName() {
		return "Perspective";
	}
}
