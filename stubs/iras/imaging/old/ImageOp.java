// Working replacement of the framework class iras.imaging.old.ImageOp (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.imaging.old;

import iras.error.ErrorHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Reading and writing of images through ImageIO.
 */
public final class ImageOp {

	private ImageOp() {
	}

	/**
	 * @return the image of the file, null when it cannot be read
	 */
	public static BufferedImage loadImage(String filename) {
		if (filename == null || filename.isEmpty())
			return null;
		try {
			return ImageIO.read(new File(filename));
		} catch (Exception e) {
			ErrorHandler.writeError(e);
			return null;
		}
	}

	/**
	 * @return the image at the address, null when it is null or cannot be read
	 */
	public static BufferedImage loadImageURL(URL url) {
		if (url == null)
			return null;
		try {
			return ImageIO.read(url);
		} catch (Exception e) {
			ErrorHandler.writeError(e);
			return null;
		}
	}

	/**
	 * Writes the image in the format of the file's extension (png when it has none); a null or
	 * empty name is ignored and errors are reported.
	 */
	public static void saveImage(String filename, BufferedImage image) {
		if (filename == null || filename.isEmpty() || image == null)
			return;
		try {
			int dot = filename.lastIndexOf('.');
			String ext = dot < 0 ? "png" : filename.substring(dot + 1).toLowerCase();
			BufferedImage out = image;
			if (image.getColorModel().hasAlpha() && !ext.equals("png") && !ext.equals("gif")) {
				out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
				out.getGraphics().drawImage(image, 0, 0, null);
			}
			if (!ImageIO.write(out, ext, new File(filename)))
				throw new java.io.IOException("No writer for image format '" + ext + "'");
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
}
