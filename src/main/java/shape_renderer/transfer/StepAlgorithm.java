package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Contributor;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;
import shape_renderer.grid.Grid;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.parameters.RenderParameters;

/**
 * Base of the ray marching algorithms. Rays are built in the camera frame (meters, the frame of
 * the image range and of the grid box): one per pixel, looking along +z from the observer on the
 * -z side, parallel (orthographic kernels) or from a camera kernel.getzLocation() in front of the
 * box. map() turns a ray position into the world frame the render inputs are sampled in.
 */
public abstract class StepAlgorithm extends TransferAlgorithm {

	private static final long serialVersionUID = 1L;

	protected transient RenderParameters rParam;
	protected transient GridKernel kernel;
	protected transient ArrayList<ScreenPoint> output;
	/** Camera frame to world frame. */
	private transient Transform3D toWorld;

	public StepAlgorithm(RenderParameters param, GridKernel kernel) {
		this.rParam = param;
		this.kernel = kernel;
		toWorld = new Transform3D(Renderer.getCameraTransform());
		toWorld.invert();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (output != null) output.clear();
	}

	protected ShapeBeam createBeam(Point3d origin, Vector3d dir) {
		return new ShapeBeam(new Point3d(origin), new Vector3d(dir), input.getMinWavelength(),
				input.getMaxWavelength(), input.getNumBands());
	}

	/**
	 * The ray of pixel (x, y) of a square image of imageSize pixels over the grid box; y grows
	 * upward (row 0 is the bottom of the image).
	 */
	public Ray getRay(int x, int y, int imageSize) {
		Range r = input.getGrid().getRange();
		double cx = r.xMin() + (x + 0.5) * r.getWidth() / imageSize;
		double cy = r.yMin() + (y + 0.5) * r.getHeight() / imageSize;
		double zNear = r.getMin().z;
		if (kernel.isOrtho()) {
			return new Ray(new Point3d(cx, cy, zNear - r.getDepth()), new Vector3d(0, 0, 1));
		}
		Point3d eye = new Point3d((r.xMin() + r.xMax()) / 2.0, (r.yMin() + r.yMax()) / 2.0,
				zNear - ShapeUnits.worldToMeters(kernel.getzLocation()));
		Vector3d dir = new Vector3d(cx - eye.x, cy - eye.y, zNear - eye.z);
		return new Ray(eye, dir);
	}

	/**
	 * Clips the ray to the grid box (slab method). Returns false when it misses.
	 */
	public boolean intersectBox(Ray ray) {
		Range r = input.getGrid().getRange();
		double[] o = { ray.getOrigin().x, ray.getOrigin().y, ray.getOrigin().z };
		double[] d = { ray.getDirection().x, ray.getDirection().y, ray.getDirection().z };
		double[] min = { r.getMin().x, r.getMin().y, r.getMin().z };
		double[] max = { r.getMax().x, r.getMax().y, r.getMax().z };
		double tnear = Double.NEGATIVE_INFINITY;
		double tfar = Double.POSITIVE_INFINITY;
		for (int i = 0; i < 3; i++) {
			if (d[i] == 0) {
				if (o[i] < min[i] || o[i] > max[i]) return false;
				continue;
			}
			double t1 = (min[i] - o[i]) / d[i];
			double t2 = (max[i] - o[i]) / d[i];
			tnear = Math.max(tnear, Math.min(t1, t2));
			tfar = Math.min(tfar, Math.max(t1, t2));
		}
		if (tnear > tfar || tfar < 0) return false;
		ray.setTnear(Math.max(tnear, 0));
		ray.setTfar(tfar);
		return true;
	}

	/**
	 * The point of the ray at t, turned from the camera frame into the world frame (meters).
	 */
	public Point3d map(Ray ray, double t, Grid grid) {
		Point3d p = ray.getPoint(t);
		toWorld.transform(p);
		return p;
	}

	/**
	 * One step of length ds of the formal solution through point p for every band of the beam:
	 * the point's band j is seen Doppler shifted (factor D from its velocity along the beam
	 * direction) in the band holding lambda_j / D; path scaled by D, emission by D^2, both
	 * coefficients by the point's weight; scattering adds beta times k_s. With contributors on,
	 * each band keeps the share of the point's system and species (attenuated further on the
	 * way like the intensity). Returns the emission
	 * added, summed over the bands.
	 */
	protected double solve(VolumePoint p, ShapeBeam beam, double ds) {
		Band[] bands = beam.getBands();
		double[] j = p.getJ();
		double[] ka = p.getK_a();
		double[] ks = p.getK_s();
		double[] beta = p.getBeta();
		boolean contributors = input.isCalculateContributors();
		double D = AstronomyCalculator.dopplerFactor(p.getVelocity(), beam.getDirection());
		double w = p.getWeight();
		double added = 0;
		for (int b = 0; b < bands.length; b++) {
			int index = beam.getBandIndex(bands[b].getWavelength() / D);
			if (index < 0) continue;
			double jj = (j != null && b < j.length) ? j[b] : 0;
			double kka = (ka != null && b < ka.length) ? ka[b] : 0;
			double kks = (ks != null && b < ks.length) ? ks[b] : 0;
			double bb = (beta != null && index < beta.length) ? beta[index] : 0;
			double jP = (jj + bb * kks) * D * D * w;
			double kP = (kka + kks) * w;
			double s = ds * D;
			Band band = bands[index];
			double eTau = (kP == 0) ? 1 : Math.exp(-kP * s);
			double e = (kP == 0) ? jP * s : (jP / kP) * (1 - eTau);
			band.setIntensity(band.getIntensity() * eTau + e);
			band.setTau(band.getTau() + kP * s);
			if (contributors) {
				ArrayList<Contributor> list = band.getContributors();
				if (list != null && eTau < 1) {
					for (int i = 0; i < list.size(); i++) list.get(i).scaleValue(eTau);
				}
				if (e != 0) {
					if (p.getParent() != null) band.addContributor(p.getParent(), e);
					if (p.getSpecies() != null) band.addContributor(p.getSpecies(), e);
				}
			}
			added += jP * s;
		}
		return added;
	}

	/**
	 * Turns a camera frame direction into the world frame.
	 */
	protected Vector3d toWorld(Vector3d v) {
		Vector3d w = new Vector3d(v);
		toWorld.transform(w);
		return w;
	}

	/**
	 * Stores the finished beam of the package as the screen point of its pixel.
	 */
	protected void postCast(StepPackage p) {
		ScreenPoint sP = new ScreenPoint(p.getBeam());
		input.getScreen().set(sP, p.getPixel().x, p.getPixel().y);
	}
}
