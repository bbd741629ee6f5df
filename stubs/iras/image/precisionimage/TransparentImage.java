// Working replacement of the framework class iras.image.precisionimage.TransparentImage (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage;

import java.awt.image.BufferedImage;

/**
 * A PrecisionImage with an alpha layer of any scale, indexed [x][y] as stored (not flipped with
 * the colours). Saved and read as ".araw".
 */
public class TransparentImage extends PrecisionImage {
	private static final long serialVersionUID = 1L;

	private double[][] alpha = null;

	public TransparentImage() {
		super();
	}

	public TransparentImage(PrecisionImage image) {
		super(image);
		if (image instanceof TransparentImage && ((TransparentImage) image).alpha != null)
			setA(((TransparentImage) image).alpha);
	}

	/**
	 * @return the alpha at (x, y); 1 where no layer is set
	 */
	public double getA(int x, int y) {
		double[][] a = alpha;
		if (a == null || x >= a.length || y >= a[x].length)
			return 1;
		return a[x][y];
	}

	/**
	 * Sets the alpha layer (copied), indexed [x][y].
	 */
	public void setA(double[][] a) {
		if (a == null) {
			alpha = null;
			return;
		}
		double[][] c = new double[a.length][];
		for (int x = 0; x < a.length; x++)
			c[x] = a[x].clone();
		alpha = c;
	}

	@Override
	protected void readAlpha(double[][] a) {
		alpha = a;
	}

	@Override
	protected double[][] getAlpha() {
		if (alpha != null)
			return alpha;
		double[][] a = new double[getWidth()][getHeight()];
		for (double[] col : a)
			java.util.Arrays.fill(col, 1);
		return a;
	}

	@Override
	public TransparentImage copy() {
		return new TransparentImage(this);
	}

	/**
	 * @return ARGB, the alpha scaled so its maximum is opaque (and read at the flipped row, as
	 *         the layer is stored)
	 */
	@Override
	public BufferedImage getBufferedImage() {
		BufferedImage rgb = super.getBufferedImage();
		int w = getWidth(), h = getHeight();
		BufferedImage b = new BufferedImage(rgb.getWidth(), rgb.getHeight(), BufferedImage.TYPE_INT_ARGB);
		double max = 0;
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				max = Math.max(max, getA(x, y));
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++) {
				int a = max > 0 ? Pixel.clamp(255 * getA(x, h - y - 1) / max) : 0;
				b.setRGB(x, y, (a << 24) | (rgb.getRGB(x, y) & 0xffffff));
			}
		return b;
	}

	@Override
	public void dispose() {
		super.dispose();
		alpha = null;
	}
}
