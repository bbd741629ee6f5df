package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;

import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

/**
 * Receding light red, approaching light blue: the intensity is split between the two channels by
 * the line-of-sight velocity over the image's velocity range.
 */
public class RBRenderImage extends RenderImage {

	private static final long serialVersionUID = 1L;

	public RBRenderImage() {
		super();
	}

	@Override
	public String getName() {
		return "RB";
	}

	@Override
	public boolean isVelocityImage() {
		return true;
	}

	private Pixel color(double v, double intensity) {
		double f = velocityFraction(v);
		return pixel(f, 0, 1 - f, intensity);
	}

	@Override
	public Pixel getColor(VolumePoint p, Vector3d cameraDir, double intensity) {
		return color(p.getVelocity().dot(cameraDir), intensity);
	}

	@Override
	public Pixel getColor(Beam beam, double intensity) {
		return color(velocity(beam), intensity);
	}

	@Override
	public Pixel getColor(Beam beam, Band band, double intensity) {
		return color(band.getVelocity(referenceWavelength(beam)), intensity);
	}
}
