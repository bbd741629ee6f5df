package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;

import java.awt.Dimension;

import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

/**
 * A rendered image: the kernels add the light of each point, beam or band through getColor,
 * which turns an intensity into this image's colour. Values are the physical intensities times
 * the colour (0..1 per channel) times the image's scale.
 */
public abstract class RenderImage extends PrecisionImage {

	private static final long serialVersionUID = 1L;

	/** Factor applied to every intensity drawn. */
	private double scale = 1.0;
	/** Line-of-sight speed (km/s) at the ends of the colour scale of the velocity images. */
	private double velocityRange = 100.0;

	public RenderImage() {
		super();
	}

	public RenderImage(Dimension d) {
		super(d);
	}

	public abstract String getName();

	/**
	 * Colour of a point seen along cameraDir (velocities of the points are in km/s).
	 */
	public abstract Pixel getColor(VolumePoint p, Vector3d cameraDir, double intensity);

	/**
	 * Colour of a beam (all its bands) of total intensity.
	 */
	public abstract Pixel getColor(Beam beam, double intensity);

	/**
	 * Colour of one band of a beam (a PV diagram pixel). By default the band is drawn like a beam
	 * moving at the band's velocity.
	 */
	public Pixel getColor(Beam beam, Band band, double intensity) {
		return getColor(beam, intensity);
	}

	/**
	 * True for the images coloured by velocity (their velocity range is an option).
	 */
	public boolean isVelocityImage() {
		return false;
	}

	protected Pixel pixel(double r, double g, double b, double intensity) {
		double v = intensity * scale;
		return new Pixel(r * v, g * v, b * v);
	}

	/**
	 * Fraction 0 (approaching at -velocityRange or faster) .. 1 (receding at +velocityRange).
	 */
	protected double velocityFraction(double v) {
		return Math.max(0, Math.min(1, 0.5 + v / (2 * velocityRange)));
	}

	/**
	 * The reference wavelength of band velocities: the render's, or the centre of the beam's
	 * range when none is set.
	 */
	protected static double referenceWavelength(Beam beam) {
		double w = Project.instance().getParameters().renderParam.getReferenceWavelength();
		if (w > 0) return w;
		Range r = beam.getRange();
		return (r.xMin() + r.xMax()) / 2.0;
	}

	/**
	 * Intensity-weighted mean line-of-sight velocity (km/s) of a beam's bands.
	 */
	protected static double velocity(Beam beam) {
		double ref = referenceWavelength(beam);
		Band[] bands = beam.getBands();
		double sum = 0, sumV = 0;
		for (int i = 0; i < bands.length; i++) {
			double I = Math.max(0, bands[i].getIntensity());
			sum += I;
			sumV += I * bands[i].getVelocity(ref);
		}
		return sum > 0 ? sumV / sum : 0;
	}

	/**
	 * A copy of this image (pixels and options) of the same kind.
	 */
	@Override
	public RenderImage copy() {
		try {
			RenderImage c = getClass().getDeclaredConstructor().newInstance();
			c.create(new Dimension(getWidth(), getHeight()));
			c.copy((PrecisionImage) this);
			c.scale = scale;
			c.velocityRange = velocityRange;
			return c;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return getName();
	}

	public double getScale() { return scale; }
	public void setScale(double scale) { this.scale = scale; }
	public double getVelocityRange() { return velocityRange; }
	public void setVelocityRange(double v) { this.velocityRange = v; }
}
