/*
 * Colours a point with its own colour and a ShapeBeam with its colour array, each scaled by the
 * intensity through pixel; any other beam is drawn white.
 */
package shape_renderer.images;

import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.image.precisionimage.Pixel;

import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.ShapeBeam;

/**
 * Intensity in the colour of the systems (or species) the light came from.
 */
public class ColorRenderImage extends RenderImage {

	private static final long serialVersionUID = 1L;

	public ColorRenderImage() {
		super();
	}

	@Override
	public String getName() {
		return "Color";
	}

	@Override
	public Pixel getColor(VolumePoint p, Vector3d cameraDir, double intensity) {
		Color3d c = p.getColor();
		return pixel(c.x, c.y, c.z, intensity);
	}

	@Override
	public Pixel getColor(Beam beam, double intensity) {
		if (beam instanceof ShapeBeam) {
			// The first three entries are read as red, green and blue.
			double[] c = ((ShapeBeam) beam).getColor();
			return pixel(c[0], c[1], c[2], intensity);
		}
		return pixel(1, 1, 1, intensity);
	}
}
