package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.Dimension;

/**
 * The difference between the rendered and the observed image, both as shown (with their
 * modifiers): |main - observed| per channel, the observed image resampled to the main image's
 * size. Recomputed whenever either changes while it is visible; hidden by default.
 */
public class DifferenceImageData extends ImageData {

	private static final long serialVersionUID = 1L;

	private ImageData main;
	private ImageData observed;

	public DifferenceImageData(ImageData main, ImageData observed) {
		super();
		this.main = main;
		this.observed = observed;
		getParameters().setVisible(false);
		listen();
	}

	private void listen() {
		main.addChangeListener(this);
		observed.addChangeListener(this);
	}

	@Override
	public void update() {
		if (getParameters().isVisible()) setImage(difference());
		super.update();
	}

	private PrecisionImage difference() {
		PrecisionImage m = shown(main);
		if (m == null) return null;
		PrecisionImage o = shown(observed);
		int w = m.getWidth(), h = m.getHeight();
		PrecisionImage d = new PrecisionImage(new Dimension(w, h));
		Pixel a = new Pixel();
		Pixel b = new Pixel();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				m.get(x, y, a);
				if (o != null) {
					o.get(x * o.getWidth() / w, y * o.getHeight() / h, b);
					a.set(Math.abs(a.r() - b.r()), Math.abs(a.g() - b.g()), Math.abs(a.b() - b.b()));
				}
				d.set(x, y, a);
			}
		}
		return d;
	}

	private static PrecisionImage shown(ImageData data) {
		PrecisionImage i = data.getImage();
		if (i == null || i.getWidth() <= 0 || i.getHeight() <= 0) return null;
		PrecisionImage c = i.copy();
		data.getModifiers().apply(c);
		return c;
	}

	@Override
	public void dispose() {
		super.dispose();
		main.removeChangeListener(this);
		observed.removeChangeListener(this);
	}

	@Override
	protected Object readResolve() {
		super.readResolve();
		listen();
		return this;
	}
}
