// Working replacement of the framework class iras.image.precisionimage.modifiers.NormalizeModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;

/**
 * Rescales the image so its largest value becomes the top of the display scale (255).
 */
public class NormalizeModifier extends ImageModifier {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "Normalize";
	}

	@Override
	protected void modify(PrecisionImage image) {
		double max = image.getMax();
		if (!(max > 0) || Double.isInfinite(max))
			return;
		double s = 255.0 / max;
		for (double[][] c : image.getImage())
			for (double[] col : c)
				for (int y = 0; y < col.length; y++)
					col[y] *= s;
	}

	@Override
	public NormalizeModifier copy() {
		NormalizeModifier m = new NormalizeModifier();
		m.setEnabled(isEnabled());
		return m;
	}
}
