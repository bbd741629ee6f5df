package telnoro;

import iras.image.fitsimage.FitsImage;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;

import shape_renderer.chart.ShapeImageData;

import telnoro.project.Project;

/**
 * FITS export of a rendered image: the pixel values with header cards for the brightness units
 * and the axes (linear, from the range the image data covers).
 */
public class ShapeFitsImage extends FitsImage {

	public ShapeFitsImage(PrecisionImage image) {
		super(image);
	}

	/** Adds the header cards describing the image data */
	public void initialize(ShapeImageData data) {
		addValue("BUNIT", Project.instance().getParameters().unitParam.getEnergyUnits(), "Brightness units");
		Range range = data.getRange();
		if (range == null)
			return;
		addAxis(1, range.xMin(), range.getWidth(), getImage().getWidth());
		addAxis(2, range.yMin(), range.getHeight(), getImage().getHeight());
	}

	/** Linear axis: pixel 1 (first column or bottom row) centred half a pixel inside min */
	private void addAxis(int n, double min, double size, int pixels) {
		if (pixels <= 0)
			return;
		double delta = size / pixels;
		addValue("CRPIX" + n, 1.0, "Reference pixel");
		addValue("CRVAL" + n, min + delta / 2.0, "Value at the reference pixel");
		addValue("CDELT" + n, delta, "Pixel size");
	}
}
