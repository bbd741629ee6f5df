/*
 * When saving the slit is on, converts the slit's world box to pixel corners with
 * Renderer.worldToPixels and draws its four edges, one pixel wide and clipped to the image.
 */
package shape_renderer.modifiers;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifier;

import java.awt.Color;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import shape_renderer.Renderer;

import telnoro.project.parameters.SlitParameters;

/**
 * Paints the slit outline, in the slit's colour, into an image of the image window when the slit
 * is to be saved with the image.
 */
public class PaintSlitModifier extends ImageModifier {

	private static final long serialVersionUID = 1L;

	private SlitParameters param;

	public PaintSlitModifier(SlitParameters param) {
		this.param = param;
	}

	public void setParameters(SlitParameters param) {
		this.param = param;
	}

	@Override
	public String getName() {
		return "Paint slit";
	}

	@Override
	protected void modify(PrecisionImage image) {
		if (param == null || !param.isSaveSlit()) return;
		int size = image.getWidth();
		double hw = param.getWidth() / 2, hh = param.getHeight() / 2;
		// Corner a is the world corner at minimum x and maximum y; b is the opposite corner.
		Point2d a = Renderer.worldToPixels(new Point3d(param.getX() - hw, param.getY() + hh, 0), size);
		Point2d b = Renderer.worldToPixels(new Point3d(param.getX() + hw, param.getY() - hh, 0), size);
		int x0 = (int) Math.floor(a.x), y0 = (int) Math.floor(a.y);
		// The far edge is the last pixel before b and never lies before the near edge: a.x = 10.0
		// and b.x = 20.0 give x0 = 10 and x1 = 19, while b.x = 10.2 gives x1 = max(10, 10) = 10.
		int x1 = Math.max(x0, (int) Math.ceil(b.x) - 1), y1 = Math.max(y0, (int) Math.ceil(b.y) - 1);
		Color c = param.getColor() != null ? param.getColor() : Color.green;
		for (int x = x0; x <= x1; x++) {
			set(image, x, y0, c);
			set(image, x, y1, c);
		}
		for (int y = y0; y <= y1; y++) {
			set(image, x0, y, c);
			set(image, x1, y, c);
		}
	}

	private static void set(PrecisionImage image, int x, int y, Color c) {
		// Pixels outside the image are skipped, so a slit that is partly off the image still draws
		// its visible edges.
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
		image.set(x, y, c.getRed(), c.getGreen(), c.getBlue());
	}

	@Override
	public PaintSlitModifier copy() {
		// The copy shares the same SlitParameters object.
		return new PaintSlitModifier(param);
	}
}
