// Working replacement of the framework class iras.image.fitsimage.FitsImage (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.fitsimage;

import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;

import java.io.File;
import java.util.ArrayList;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.Header;

/**
 * Writes a PrecisionImage as the primary image of a FITS file (through nom.tam.fits): a 2-D
 * image of the pixel values when the three channels are equal, else a cube of three planes
 * (red, green, blue). FITS rows run from the bottom, so the image is flipped. Subclasses add
 * header cards with addValue.
 */
public class FitsImage {

	private final PrecisionImage image;
	private final ArrayList<Object[]> cards = new ArrayList<Object[]>();

	public FitsImage(PrecisionImage image) {
		this.image = image;
	}

	/**
	 * @return true for the FITS extensions .fits, .fit and .fts
	 */
	public static boolean isFits(String filename) {
		if (filename == null)
			return false;
		String f = filename.toLowerCase();
		return f.endsWith(".fits") || f.endsWith(".fit") || f.endsWith(".fts");
	}

	public PrecisionImage getImage() {
		return image;
	}

	/**
	 * Adds a header card (value a Number, Boolean or String).
	 */
	public void addValue(String key, Object value, String comment) {
		cards.add(new Object[] { key, value, comment });
	}

	/**
	 * Writes the file; errors are reported, not thrown.
	 */
	public void write(String filename) {
		try {
			int w = image.getWidth(), h = image.getHeight();
			double[][][] p = image.getImage();
			boolean grey = true;
			for (int x = 0; x < w && grey; x++)
				for (int y = 0; y < h && grey; y++)
					grey = p[0][x][y] == p[1][x][y] && p[0][x][y] == p[2][x][y];
			Object data;
			if (grey) {
				double[][] d = new double[h][w];
				for (int x = 0; x < w; x++)
					for (int y = 0; y < h; y++)
						d[h - 1 - y][x] = p[0][x][y];
				data = d;
			} else {
				double[][][] d = new double[3][h][w];
				for (int c = 0; c < 3; c++)
					for (int x = 0; x < w; x++)
						for (int y = 0; y < h; y++)
							d[c][h - 1 - y][x] = p[c][x][y];
				data = d;
			}
			BasicHDU<?> hdu = Fits.makeHDU(data);
			Header header = hdu.getHeader();
			for (Object[] c : cards) {
				String key = (String) c[0], comment = (String) c[2];
				if (c[1] instanceof Boolean)
					header.addValue(key, (Boolean) c[1], comment);
				else if (c[1] instanceof Integer)
					header.addValue(key, (Integer) c[1], comment);
				else if (c[1] instanceof Number)
					header.addValue(key, ((Number) c[1]).doubleValue(), comment);
				else
					header.addValue(key, String.valueOf(c[1]), comment);
			}
			try (Fits fits = new Fits()) {
				fits.addHDU(hdu);
				File f = new File(filename);
				if (f.exists())
					f.delete();
				fits.write(f);
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
}
