/*
 * Blurs the rendered image with an elliptical Gaussian, in one of two ways. For a point render,
 * apply(VolumePoint) shifts each point by a random rotated Gaussian offset, so many points
 * together build up the blur. For a grid render, apply(Screen) convolves every band of the
 * screen's valid points with a normalized kernel. Both convert the widths to meters through
 * toMeters and into standard deviations through FWHM_TO_SIGMA.
 */
package shape_renderer.modifiers;

import iras.astronomy.Band;
import iras.misc.Range;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.util.ArrayList;
import java.util.Random;

import shape_renderer.grid.Screen;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

/**
 * Point spread function of the telescope: an elliptical Gaussian with full widths at half maximum
 * hRadius and vRadius (image units, arcsec when those are angular) and position angle pAngle
 * (degrees), centred on the beam position (x, y). A grid render's screen is convolved with it; the
 * points of a point render are scattered by it at random, which convolves the image once many
 * points are drawn.
 */
public class PSFModifier extends ScreenModifier {

	private static final long serialVersionUID = 1L;
	/**
	 * Turns a full width at half maximum into a standard deviation, sigma = FWHM / (2 sqrt(2 ln
	 * 2)); a width of 1 gives a sigma of about 0.4247.
	 */
	private static final double FWHM_TO_SIGMA = 1.0 / (2.0 * Math.sqrt(2.0 * Math.log(2.0)));

	private double x = 0;
	private double y = 0;
	private double hRadius = 1;
	private double vRadius = 1;
	private double pAngle = 0;
	/**
	 * Transient, so it is null after deserialization, and apply(VolumePoint) creates it on first
	 * use.
	 */
	private transient Random random;

	public PSFModifier() {
		super();
		setTypeName("PSF");
	}

	/**
	 * An image-unit length in meters.
	 */
	private double toMeters(double v) {
		DistanceUnits units = Project.instance().getParameters().unitParam.getImageUnits();
		// Falls back to the world units when no image units are set.
		if (units == null) units = Project.instance().getParameters().unitParam.getWorldUnits();
		return DistanceUnits.convert(v, units, new Meters());
	}

	@Override
	public void apply(VolumePoint p) {
		if (random == null) random = new Random();
		double sh, sv;
		// Both deviates are drawn under a lock on the shared generator, so callers on several
		// threads take turns using it.
		synchronized (random) {
			sh = random.nextGaussian();
			sv = random.nextGaussian();
		}
		double dh = sh * toMeters(hRadius) * FWHM_TO_SIGMA;
		double dv = sv * toMeters(vRadius) * FWHM_TO_SIGMA;
		double a = Math.toRadians(pAngle);
		// Rotates the offset (dh, dv) from the ellipse's axes by pAngle into x and y; with pAngle
		// 90, a pure dh offset moves the point along +y.
		p.getPosition().x += dh * Math.cos(a) - dv * Math.sin(a);
		p.getPosition().y += dh * Math.sin(a) + dv * Math.cos(a);
	}

	@Override
	public void apply(Screen screen) {
		ArrayList<ScreenPoint> points = screen.getValidPoints();
		// The band count comes from the first valid point, and every valid point is expected to
		// carry a beam with that many bands.
		if (points.isEmpty() || points.get(0).getBeam() == null) return;
		int n = screen.getSize();
		Range r = screen.getRange();
		double px = r.getWidth() / n;
		double py = r.getHeight() / n;
		double sh = toMeters(hRadius) * FWHM_TO_SIGMA;
		double sv = toMeters(vRadius) * FWHM_TO_SIGMA;
		if (sh <= 0 || sv <= 0) return;
		double a = Math.toRadians(pAngle);
		double ca = Math.cos(a), sa = Math.sin(a);
		// The kernel reaches three sigmas of the wider axis, in pixels, and is never smaller than
		// one: a sigma of 2.5 pixels gives kx = ceil(7.5) = 8 and a 17-column kernel.
		int kx = Math.max(1, (int) Math.ceil(3 * Math.max(sh, sv) / px));
		int ky = Math.max(1, (int) Math.ceil(3 * Math.max(sh, sv) / py));
		double[][] kernel = new double[2 * ky + 1][2 * kx + 1];
		double sum = 0;
		for (int j = -ky; j <= ky; j++) {
			for (int i = -kx; i <= kx; i++) {
				double dx = i * px, dy = j * py;
				// Rotates the pixel offset by -pAngle into the ellipse's axes, the inverse of the
				// rotation in apply(VolumePoint).
				double u = dx * ca + dy * sa;
				double v = -dx * sa + dy * ca;
				double k = Math.exp(-0.5 * (u * u / (sh * sh) + v * v / (sv * sv)));
				kernel[j + ky][i + kx] = k;
				sum += k;
			}
		}
		int numBands = points.get(0).getBeam().numBands();
		double[] in = new double[n * n];
		double[] out = new double[n * n];
		for (int b = 0; b < numBands; b++) {
			// Both buffers are reused for every band, so they are cleared first; pixels without a
			// valid point stay zero.
			java.util.Arrays.fill(in, 0);
			java.util.Arrays.fill(out, 0);
			for (int i = 0; i < points.size(); i++) {
				ScreenPoint sp = points.get(i);
				in[sp.getIndex().y * n + sp.getIndex().x] = sp.getBeam().getBands()[b].getIntensity();
			}
			for (int yy = 0; yy < n; yy++) {
				for (int xx = 0; xx < n; xx++) {
					double v = in[yy * n + xx];
					if (v == 0) continue;
					// Dividing by the kernel sum makes the weights add up to one; any weight that
					// falls outside the screen is dropped by the bounds checks below.
					v /= sum;
					for (int j = -ky; j <= ky; j++) {
						int ty = yy + j;
						if (ty < 0 || ty >= n) continue;
						for (int i = -kx; i <= kx; i++) {
							int tx = xx + i;
							if (tx < 0 || tx >= n) continue;
							out[ty * n + tx] += v * kernel[j + ky][i + kx];
						}
					}
				}
			}
			// Values are written back only at valid points; blur that lands on other pixels is not
			// stored.
			for (int i = 0; i < points.size(); i++) {
				ScreenPoint sp = points.get(i);
				Band band = sp.getBeam().getBands()[b];
				band.setIntensity(out[sp.getIndex().y * n + sp.getIndex().x]);
			}
		}
	}

	public double getX() { return x; }
	public void setX(double x) { this.x = x; }
	public double getY() { return y; }
	public void setY(double y) { this.y = y; }
	public double gethRadius() { return hRadius; }
	public void sethRadius(double r) { this.hRadius = r; }
	public double getvRadius() { return vRadius; }
	public void setvRadius(double r) { this.vRadius = r; }
	public double getpAngle() { return pAngle; }
	public void setpAngle(double a) { this.pAngle = a; }
}
