package syratra.errorfunctions;

import iras.chart.data.ImageData;
import iras.misc.IrasColor;

import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

import shape_renderer.chart.ImageChart;
import shape_renderer.chart.PrimaryDisplay;

import syratra.errorfunctions.parameters.ErrorFunctionParameters;

/**
 * Compares the rendered image of the primary display with its observed image, both as shown (with
 * their image modifiers): the mean of the squared grey-level differences per pixel. The observed
 * image is sampled at the same relative position when the sizes differ.
 */
public class ImageErrorFunction extends ErrorFunction {

	private static final long serialVersionUID = 1L;

	private ErrorFunctionParameters param = new ErrorFunctionParameters();

	@Override
	public String getName() {
		return "Image Error Function";
	}

	@Override
	public double error() throws Exception {
		ImageChart chart = PrimaryDisplay.instance().getImageChart();

		if (chart.getObservedImage() == null)
			throw new Exception("No observed image loaded");
		if (chart.getImage() == null)
			throw new Exception("No rendered image");

		ImageData obsData = chart.getObsImageData();
		ImageData modelData = chart.getImageData();
		BufferedImage obs = obsData.getBufferedImage();
		BufferedImage model = modelData.getBufferedImage();
		if (obs == null || model == null)
			throw new Exception("No rendered or observed image");

		int width = model.getWidth();
		int height = model.getHeight();
		double sum = 0.0;
		for (int y = 0; y < height; y++) {
			int oy = y*obs.getHeight()/height;
			for (int x = 0; x < width; x++) {
				int ox = x*obs.getWidth()/width;
				double d = IrasColor.getGrey(model.getRGB(x, y)) - IrasColor.getGrey(obs.getRGB(ox, oy));
				sum += d*d;
			}
		}

		return sum/(width*(double) height);
	}

	@Override
	public ErrorFunctionParameters getParameters() {
		return param;
	}

	@Override
	public JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.add(new JLabel("<html><body style='width:180px'>Compares the rendered image with the observed"
				+ " image of the render window.</body></html>"));
		return panel;
	}
}
