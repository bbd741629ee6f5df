// Working replacement of the framework class iras.image.precisionimage.PrecisionImage (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage;

import iras.error.ErrorHandler;
import iras.image.fitsimage.FitsImage;
import iras.image.precisionimage.modifiers.ImageModifierList;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * An RGB image of double pixels on the 0..255 display scale (values beyond it are kept), row 0
 * at the top. Pixels may be added from several threads at once (fill with replace false).
 * Files: ".raw" (and ".araw", TransparentImage) are the image's own lossless form, gzipped:
 * int magic "PIMG", int version 1, int width, int height, boolean alpha, then r, g, b doubles per
 * pixel row by row from the top, then (alpha) one double per pixel in the same order. Other
 * extensions are written through ImageIO (png, jpg, bmp, gif) or as FITS (.fits, .fit, .fts).
 */
public class PrecisionImage implements Serializable {
	private static final long serialVersionUID = 1L;

	static final int MAGIC = 0x50494D47;
	private static final int LOCKS = 64;

	private int width = 0;
	private int height = 0;
	/** Pixels as [channel][x][y] */
	private double[][][] image = new double[3][0][0];
	private transient Object[] locks;

	public PrecisionImage() {
	}

	/**
	 * A black image of the given size.
	 */
	public PrecisionImage(Dimension d) {
		create(d);
	}

	public PrecisionImage(PrecisionImage src) {
		copy(src);
	}

	/**
	 * The image's 8-bit colours as 0..255.
	 */
	public PrecisionImage(BufferedImage src) {
		create(new Dimension(src.getWidth(), src.getHeight()));
		copy(src);
	}

	/**
	 * Resizes to d; all pixels black.
	 */
	public void create(Dimension d) {
		width = Math.max(d.width, 0);
		height = Math.max(d.height, 0);
		image = new double[3][width][height];
	}

	/**
	 * Sets all pixels black.
	 */
	public void clear() {
		for (double[][] c : image)
			for (double[] col : c)
				java.util.Arrays.fill(col, 0);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	/**
	 * @return the live pixel arrays [channel][x][y]
	 */
	public double[][][] getImage() {
		return image;
	}

	public void get(int x, int y, Pixel out) {
		out.set(image[0][x][y], image[1][x][y], image[2][x][y]);
	}

	public void set(int x, int y, Pixel p) {
		set(x, y, p.r(), p.g(), p.b());
	}

	public void set(int x, int y, double r, double g, double b) {
		image[0][x][y] = r;
		image[1][x][y] = g;
		image[2][x][y] = b;
	}

	/**
	 * Adds to one pixel (safe from several threads).
	 */
	public void add(int x, int y, double r, double g, double b) {
		synchronized (lock(x)) {
			image[0][x][y] += r;
			image[1][x][y] += g;
			image[2][x][y] += b;
		}
	}

	private Object lock(int x) {
		Object[] l = locks;
		if (l == null) {
			synchronized (this) {
				if (locks == null) {
					l = new Object[LOCKS];
					for (int i = 0; i < LOCKS; i++)
						l[i] = new Object();
					locks = l;
				}
				l = locks;
			}
		}
		return l[x & (LOCKS - 1)];
	}

	/**
	 * Fills the rectangle with corners (x0, y0) and (x1, y1), both included and clipped to the
	 * image: replace true sets the pixels, false adds the value to them (safe from several
	 * threads).
	 */
	public void fill(int x0, int y0, int x1, int y1, Pixel p, boolean replace) {
		int xa = Math.max(Math.min(x0, x1), 0), xb = Math.min(Math.max(x0, x1), width - 1);
		int ya = Math.max(Math.min(y0, y1), 0), yb = Math.min(Math.max(y0, y1), height - 1);
		double r = p.r(), g = p.g(), b = p.b();
		double[][] R = image[0], G = image[1], B = image[2];
		for (int x = xa; x <= xb; x++) {
			synchronized (lock(x)) {
				for (int y = ya; y <= yb; y++) {
					if (replace) {
						R[x][y] = r;
						G[x][y] = g;
						B[x][y] = b;
					} else {
						R[x][y] += r;
						G[x][y] += g;
						B[x][y] += b;
					}
				}
			}
		}
	}

	/**
	 * @return the largest value of any channel (0 for an empty image)
	 */
	public double getMax() {
		double m = 0;
		boolean first = true;
		for (double[][] c : image)
			for (double[] col : c)
				for (double v : col)
					if (first || v > m) {
						m = v;
						first = false;
					}
		return m;
	}

	/**
	 * @return the smallest value of any channel (0 for an empty image)
	 */
	public double getMin() {
		double m = 0;
		boolean first = true;
		for (double[][] c : image)
			for (double[] col : c)
				for (double v : col)
					if (first || v < m) {
						m = v;
						first = false;
					}
		return m;
	}

	public PrecisionImage copy() {
		return new PrecisionImage(this);
	}

	/**
	 * Takes the size and pixels of src.
	 */
	public void copy(PrecisionImage src) {
		if (src == null || src == this)
			return;
		if (src.width != width || src.height != height)
			create(new Dimension(src.width, src.height));
		copy(src.image);
	}

	/**
	 * Copies pixel arrays [channel][x][y] into the top left of this image (clipped).
	 */
	public void copy(double[][][] src) {
		if (src == null)
			return;
		for (int c = 0; c < 3 && c < src.length; c++) {
			int w = Math.min(width, src[c].length);
			for (int x = 0; x < w; x++)
				System.arraycopy(src[c][x], 0, image[c][x], 0, Math.min(height, src[c][x].length));
		}
	}

	/**
	 * Copies an 8-bit image into the top left of this image (clipped), as 0..255.
	 */
	public void copy(BufferedImage src) {
		if (src == null)
			return;
		int w = Math.min(width, src.getWidth()), h = Math.min(height, src.getHeight());
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++) {
				int rgb = src.getRGB(x, y);
				set(x, y, (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
			}
	}

	/**
	 * @return the image as 8-bit RGB, each value rounded and clamped to 0..255
	 */
	public BufferedImage getBufferedImage() {
		BufferedImage b = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				b.setRGB(x, y, (Pixel.clamp(image[0][x][y]) << 16) | (Pixel.clamp(image[1][x][y]) << 8)
						| Pixel.clamp(image[2][x][y]));
		return b;
	}

	/**
	 * Reads the image's own raw form (.raw, .araw), or any image ImageIO reads.
	 */
	public void read(String filename) throws Exception {
		if (isRaw(filename)) {
			try (DataInputStream in = new DataInputStream(
					new BufferedInputStream(new GZIPInputStream(new FileInputStream(filename))))) {
				if (in.readInt() != MAGIC)
					throw new IOException("Not a raw image file: " + filename);
				in.readInt();
				int w = in.readInt(), h = in.readInt();
				boolean alpha = in.readBoolean();
				create(new Dimension(w, h));
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++)
						set(x, y, in.readDouble(), in.readDouble(), in.readDouble());
				if (alpha) {
					double[][] a = new double[w][h];
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++)
							a[x][y] = in.readDouble();
					readAlpha(a);
				}
			}
		} else {
			BufferedImage b = ImageIO.read(new File(filename));
			if (b == null)
				throw new IOException("Unknown image format: " + filename);
			create(new Dimension(b.getWidth(), b.getHeight()));
			copy(b);
		}
	}

	/**
	 * Takes the alpha layer of a raw file (ignored by a plain image).
	 */
	protected void readAlpha(double[][] a) {
	}

	/**
	 * @return the alpha layer written to raw files, null for none
	 */
	protected double[][] getAlpha() {
		return null;
	}

	private static boolean isRaw(String filename) {
		String f = filename.toLowerCase();
		return f.endsWith(".raw") || f.endsWith(".araw");
	}

	/**
	 * Saves the image: raw files hold the pixels as they are; other formats get a copy with the
	 * modifiers (null for none) applied. Errors are reported, not thrown.
	 */
	public void save(String filename, ImageModifierList modifiers) {
		if (filename == null || filename.isEmpty())
			return;
		try {
			if (isRaw(filename)) {
				writeRaw(filename);
				return;
			}
			PrecisionImage c = copy();
			if (modifiers != null)
				modifiers.apply(c);
			if (FitsImage.isFits(filename)) {
				new FitsImage(c).write(filename);
				return;
			}
			String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
			BufferedImage b = c.getBufferedImage();
			if (b.getType() != BufferedImage.TYPE_INT_RGB && !ext.equals("png") && !ext.equals("gif")) {
				BufferedImage rgb = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
				rgb.getGraphics().drawImage(b, 0, 0, null);
				b = rgb;
			}
			if (!ImageIO.write(b, ext, new File(filename)))
				throw new IOException("No writer for image format '" + ext + "'");
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	private void writeRaw(String filename) throws IOException {
		double[][] a = getAlpha();
		try (DataOutputStream out = new DataOutputStream(
				new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(filename))))) {
			out.writeInt(MAGIC);
			out.writeInt(1);
			out.writeInt(width);
			out.writeInt(height);
			out.writeBoolean(a != null);
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++) {
					out.writeDouble(image[0][x][y]);
					out.writeDouble(image[1][x][y]);
					out.writeDouble(image[2][x][y]);
				}
			if (a != null)
				for (int y = 0; y < height; y++)
					for (int x = 0; x < width; x++)
						out.writeDouble(x < a.length && y < a[x].length ? a[x][y] : 0);
		}
	}

	/**
	 * Releases the pixels.
	 */
	public void dispose() {
		create(new Dimension(0, 0));
	}
}
