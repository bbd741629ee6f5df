/*
 * Draws every point and beam in white scaled by the intensity, so all three channels hold the same
 * value: the intensity times the image's scale.
 */
package shape_renderer.images;

import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;

import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

/**
 * Intensity in all three channels.
 */
public class GreyRenderImage extends RenderImage {

	private static final long serialVersionUID = 1L;

	public GreyRenderImage() {
		super();
	}

	@Override
	public String getName() {
		return "Grey";
	}

	@Override
	public Pixel getColor(VolumePoint p, Vector3d cameraDir, double intensity) {
		return pixel(1, 1, 1, intensity);
	}

	@Override
	public Pixel getColor(Beam beam, double intensity) {
		return pixel(1, 1, 1, intensity);
	}
}
