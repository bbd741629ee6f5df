// Working replacement of the framework class iras.chart.painters.data.ImageDataPainter (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.painters.data;

import iras.chart.Chart;
import iras.chart.data.ImageData;
import iras.chart.painters.ChartPainter;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws an image data (modifiers and transparency applied) filling the given bounds, which
 * stand for the chart's range.
 */
public class ImageDataPainter extends ChartPainter {
	private static final long serialVersionUID = 1L;

	private final ImageData data;

	public ImageDataPainter(ImageData data) {
		this.data = data;
	}

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle bounds) {
		if (data != null && data.getParameters().isVisible())
			data.paint(g, chart, bounds);
	}
}
