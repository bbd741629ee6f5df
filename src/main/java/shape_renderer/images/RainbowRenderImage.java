/*
 * Colours light by its line-of-sight velocity. velocityFraction maps the velocity to 0..1, and
 * that fraction is read as a place on the wavelength colour scale over the range 0..1. Points use
 * their velocity along the camera direction, beams their intensity-weighted mean velocity, and
 * single bands the velocity of their wavelength against the reference wavelength.
 */
package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.image.precisionimage.Pixel;
import iras.misc.IrasColor;
import iras.misc.Range;

import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

/**
 * The line-of-sight velocity on a rainbow gradient, from violet (approaching at the velocity
 * range) to red (receding), scaled by the intensity.
 */
public class RainbowRenderImage extends RenderImage {

	private static final long serialVersionUID = 1L;

	public RainbowRenderImage() {
		super();
	}

	@Override
	public String getName() {
		return "Rainbow";
	}

	@Override
	public boolean isVelocityImage() {
		return true;
	}

	private Pixel color(double v, double intensity) {
		Color3d c = new Color3d();
		// With a velocity range of 100 km/s, a velocity of 0 gives 0.5, the middle of the scale,
		// and +50 gives 0.5 + 50 / 200 = 0.75.
		IrasColor.getWavelengthColor(velocityFraction(v), new Range(0, 1, 0, 1), c);
		return pixel(c.x, c.y, c.z, intensity);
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
