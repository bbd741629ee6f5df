// Working replacement of the framework class iras.image.precisionimage.modifiers.GaussianModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;

import javax.swing.JPanel;

/**
 * Gaussian blur (seeing) with separate horizontal and vertical widths in pixels.
 */
public class GaussianModifier extends ImageModifier {
	private static final long serialVersionUID = 1L;

	private GaussianFilter filter = new GaussianFilter();

	@Override
	public String getName() {
		return "Gaussian";
	}

	public GaussianFilter getFilter() {
		return filter;
	}

	@Override
	protected void modify(PrecisionImage image) {
		filter.filter(image.getImage());
	}

	@Override
	public GaussianModifier copy() {
		GaussianModifier m = new GaussianModifier();
		m.setEnabled(isEnabled());
		m.filter.setRadius(filter.getHorizontalRadius(), filter.getVerticalRadius());
		return m;
	}

	@Override
	public JPanel createPanel() {
		SettingsPanel p = new SettingsPanel();
		p.addSpinner("Horizontal FWHM (pixels):", filter.getHorizontalRadius(), 0, 10000, 1, v -> {
			filter.setRadius((int) v, filter.getVerticalRadius());
			fireChangedEvent();
		});
		p.addSpinner("Vertical FWHM (pixels):", filter.getVerticalRadius(), 0, 10000, 1, v -> {
			filter.setRadius(filter.getHorizontalRadius(), (int) v);
			fireChangedEvent();
		});
		return p;
	}
}
