/*
 * Renders an image by casting one ray per pixel through the image box and sampling every visible
 * particle system at each step. calculate runs preCalculate first, which fills the parallel
 * systems and files lists and opens the HDF directories and their files. It then splits the pixels
 * over a fork pool and closes the directories at the end. For each sample, march computes the
 * coefficients of the returned points, solves the transfer into the pixel's beam and adds their
 * colour; postCast receives the finished beam.
 */
package shape_renderer.transfer;

import iras.hdf.v2.HDFDirectory;
import iras.hdf.v2.HDFFile;
import iras.image.precisionimage.Color3d;
import iras.misc.IrasArray;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import talriro.ShapeParameters;

import shape_renderer.inputs.HDFInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;

/**
 * Ray marching like HDAlgorithm2, sampling every visible system at each step: HDF inputs through
 * the files of their directory (HDFInput.get(pos, weight, file)), any other input through
 * RenderInput.get(pos, weight).
 */
public class HDFAlgorithm extends StepAlgorithm {

	private static final long serialVersionUID = 1L;

	private transient ArrayList<ShapeParticleSystem> systems;
	/**
	 * Parallel to systems: entry s holds the opened files of system s, or null when that system's
	 * input is not an HDF input.
	 */
	private transient ArrayList<List<HDFFile>> files;
	private transient ArrayList<HDFDirectory> directories;
	/**
	 * Supplies the bands for which march computes the point coefficients.
	 */
	private transient ShapeBeam template;

	public HDFAlgorithm(RenderParameters param, GridKernel kernel) {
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
					// The loop stops when the task's advance returns false, and the rest of this
					// fork's range is left uncast.
					if (getTask() != null && !getTask().advance(1)) return;
					IrasArray.getIndex(i, imageSize, imageSize, 0, index);
					cast(index.x, index.y, imageSize);
				}
			}
		}

		try {
			ShapeForkPool pool = new ShapeForkPool(ShapeParameters.numThreads());
			pool.run(new CastFork(0, size, ShapeParameters.threshold(size)), "Ray tracing HDF");
			pool.waitUntilDone();
		} finally {
			// Sits in a finally block, so the directories are closed even when the ray tracing
			// throws.
			for (int i = 0; i < directories.size(); i++) directories.get(i).close();
		}
	}

	/**
	 * Collects the visible systems and opens the directory of each HDF input and, in name
	 * order, up to its cached-files number of its files.
	 */
	protected void preCalculate() {
		template = createBeam(new Point3d(), new Vector3d(0, 0, 1));
		systems = new ArrayList<ShapeParticleSystem>();
		files = new ArrayList<List<HDFFile>>();
		directories = new ArrayList<HDFDirectory>();
		ArrayList<ShapeParticleSystem> all = Project.instance().getData().getParticleSystems();
		for (int i = 0; i < all.size(); i++) {
			ShapeParticleSystem s = all.get(i);
			if (!s.getParameters().isVisible()) continue;
			RenderInput in = s.getShapeParameters().getInput();
			List<HDFFile> list = null;
			if (in instanceof HDFInput) {
				HDFInput h = (HDFInput) in;
				HDFDirectory dir = new HDFDirectory(h.getDir());
				dir.open();
				directories.add(dir);
				List<HDFFile> all2 = dir.getFiles();
				// At least one and at most all of the directory's files are kept: with five files,
				// a cached-files number of 0 keeps the first file and 10 keeps all five.
				list = new ArrayList<HDFFile>(all2.subList(0, Math.min(all2.size(), Math.max(1, h.getCachedFiles()))));
				for (int f = 0; f < list.size(); f++) list.get(f).open();
			}
			systems.add(s);
			files.add(list);
		}
	}

	protected void cast(int x, int y, int imageSize) {
		Ray ray = getRay(x, y, imageSize);
		if (!intersectBox(ray)) return;
		double ds = kernel.getDs();
		Point3d o = ray.getPoint(ray.getTnear());
		Vector3d axis = toWorld(ray.getDirection());
		ShapeBeam beam = createBeam(ShapeUnits.metersToWorld(o.x, o.y, o.z), axis);
		// Samples sit at step midpoints and run from the far side back toward the observer: tNear
		// 0, tFar 1 and ds 0.25 give t = 0.875, 0.625, 0.375 and 0.125.
		for (double t = ray.getTfar() - ds / 2; t >= ray.getTnear(); t -= ds) {
			Point3d pos = map(ray, t, input.getGrid());
			for (int s = 0; s < systems.size(); s++) {
				RenderInput in = systems.get(s).getShapeParameters().getInput();
				List<HDFFile> list = files.get(s);
				if (list == null) {
					march(in.get(pos, 1), beam, ds);
					continue;
				}
				for (int f = 0; f < list.size(); f++) {
					ArrayList<VolumePoint> points;
					// Reads from an HDF input are synchronized on the input object, so threads
					// that share one input read it one at a time.
					synchronized (in) {
						points = ((HDFInput) in).get(pos, 1, list.get(f));
					}
					march(points, beam, ds);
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

	private void march(ArrayList<VolumePoint> points, ShapeBeam beam, double ds) {
		if (points == null) return;
		for (int i = 0; i < points.size(); i++) {
			VolumePoint p = points.get(i);
			double[] ns = p.getSpecies().getNe(p.getN(), p.getTemperature());
			// Every returned point is expected to carry a species; its getNe result supplies the
			// three densities passed to the coefficient calculation.
			p.calculateCoefficients(template, ns[0], ns[1], ns[2]);
			if (p.hasCoefficients()) {
				double e = solve(p, beam, ds);
				// Only a positive result adds colour, and it is scaled in each channel by the
				// point's colour.
				if (e > 0) {
					Color3d c = p.getColor();
					beam.addColor(c.x * e, c.y * e, c.z * e);
				}
			}
			// Each point's coefficient arrays are released right after use, whether or not the
			// point contributed.
			p.dispose();
		}
	}

	@Override
	public String getName() {
		return "HDF";
	}
}
