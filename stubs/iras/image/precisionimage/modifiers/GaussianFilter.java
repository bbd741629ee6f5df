// Part of the working replacement of the framework class iras.image.precisionimage.modifiers.GaussianModifier
// (the framework is not available here): its filter, written from the callers of getFilter().
package iras.image.precisionimage.modifiers;

import java.io.Serializable;

/**
 * Separable Gaussian blur whose horizontal and vertical radii are the full widths at half
 * maximum in pixels.
 */
public class GaussianFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private int hRadius = 1;
	private int vRadius = 1;

	public int getHorizontalRadius() {
		return hRadius;
	}

	public int getVerticalRadius() {
		return vRadius;
	}

	public void setRadius(int h, int v) {
		hRadius = Math.max(0, h);
		vRadius = Math.max(0, v);
	}

	/**
	 * Blurs the pixel arrays [channel][x][y] in place.
	 */
	public void filter(double[][][] image) {
		double[] kh = kernel(hRadius), kv = kernel(vRadius);
		for (double[][] c : image) {
			int w = c.length;
			if (w == 0)
				continue;
			int h = c[0].length;
			if (kh != null) {
				double[] line = new double[w];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++)
						line[x] = c[x][y];
					double[] out = convolve(line, kh);
					for (int x = 0; x < w; x++)
						c[x][y] = out[x];
				}
			}
			if (kv != null)
				for (int x = 0; x < w; x++)
					c[x] = convolve(c[x], kv);
		}
	}

	private static double[] kernel(int fwhm) {
		if (fwhm <= 0)
			return null;
		double sigma = fwhm / (2 * Math.sqrt(2 * Math.log(2)));
		int n = (int) Math.ceil(3 * sigma);
		double[] k = new double[2 * n + 1];
		for (int i = -n; i <= n; i++)
			k[i + n] = Math.exp(-i * i / (2 * sigma * sigma));
		return k;
	}

	/**
	 * Convolution normalised by the kernel weight inside the line, so edges keep their level.
	 */
	private static double[] convolve(double[] in, double[] k) {
		int n = k.length / 2, len = in.length;
		double[] out = new double[len];
		for (int i = 0; i < len; i++) {
			double s = 0, ws = 0;
			for (int j = -n; j <= n; j++) {
				int p = i + j;
				if (p < 0 || p >= len)
					continue;
				s += in[p] * k[j + n];
				ws += k[j + n];
			}
			out[i] = ws > 0 ? s / ws : in[i];
		}
		return out;
	}
}
