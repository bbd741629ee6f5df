// Working replacement of the framework class iras.imaging.buffered.ImageOp (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.imaging.buffered;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Operations on buffered images.
 */
public final class ImageOp {

	private ImageOp() {
	}

	/**
	 * Tiles the images row by row into rows x cols cells the size of the largest image, gap
	 * pixels apart, on the background colour (null images leave their cell empty).
	 */
	public static BufferedImage imageGrid(ArrayList<BufferedImage> images, int rows, int cols, int gap, Color background) {
		int w = 1, h = 1;
		for (BufferedImage i : images)
			if (i != null) {
				w = Math.max(w, i.getWidth());
				h = Math.max(h, i.getHeight());
			}
		rows = Math.max(rows, 1);
		cols = Math.max(cols, 1);
		BufferedImage out = new BufferedImage(cols * w + (cols + 1) * gap, rows * h + (rows + 1) * gap,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setColor(background == null ? Color.white : background);
		g.fillRect(0, 0, out.getWidth(), out.getHeight());
		for (int i = 0; i < images.size() && i < rows * cols; i++) {
			BufferedImage im = images.get(i);
			if (im == null)
				continue;
			int r = i / cols, c = i % cols;
			g.drawImage(im, gap + c * (w + gap), gap + r * (h + gap), null);
		}
		g.dispose();
		return out;
	}

	/**
	 * Writes the image in the format of the file's extension; a null or empty name is ignored.
	 */
	public static void saveImage(String filename, BufferedImage image) {
		iras.imaging.old.ImageOp.saveImage(filename, image);
	}
}
