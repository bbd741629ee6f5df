// Working replacement of the framework class iras.imaging.buffered.filters.ScaleFilter (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.imaging.buffered.filters;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Resizes an image to a width and height.
 */
public class ScaleFilter {

	private final int width;
	private final int height;

	public ScaleFilter(int width, int height) {
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
	}

	/**
	 * @param dst the image to draw into, null for a new one
	 * @return the resized image
	 */
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		if (dst == null) {
			int type = src.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : src.getType();
			dst = new BufferedImage(width, height, type);
		}
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, dst.getWidth(), dst.getHeight(), null);
		g.dispose();
		return dst;
	}
}
