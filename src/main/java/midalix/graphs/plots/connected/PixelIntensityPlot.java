package midalix.graphs.plots.connected;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.chart.data.PointData;
import iras.misc.IrasColor;
import iras.misc.Range;

import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.vecmath.Point2d;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;

import telnoro.project.parameters.SpectrumParameters;

import midalix.graphs.plots.ConnectedPlot;

/**
 * Collapses the PV image into one point per image row: position along the slit against summed
 * grey level.
 */
public class PixelIntensityPlot extends ConnectedPlot{
	private static final long serialVersionUID = 1L;

	@Override
	public void initialize(Chart chart) {
		super.initialize(chart);
	}

	@Override
	public ChartData getData() {
		PointData data = new PointData();

		ImageData iData = PrimaryDisplay.instance().getPVChart().getImageData();
		if(iData == null)
			return data;

		BufferedImage image = iData.getBufferedImage();
		if(image == null)
			return data;

		Point point = new Point();
		for(int y = 0; y < image.getHeight(); y++){
			// Only the row decides the slit position, so the column is fixed at 0.
			point.setLocation(0, y);
			Point2d p = pixelToPVWorld(point, image);

			double value = 0;
			for(int x = 0; x < image.getWidth(); x++){
				value += IrasColor.getGrey(image.getRGB(x, y));
			}
			data.addPoint(p.y, value);
		}

		data.sort();
		return data;
	}

	/**
	 * Converts a pixel of the PV image to (velocity in km/s, position along the slit in world
	 * units), the pixel's centre. Columns span the velocity range centred on zero, left to right;
	 * rows span the slit's y range, top row at the slit's top.
	 */
	public static Point2d pixelToPVWorld(Point pixel, BufferedImage image){
		ChartGroup group = PrimaryDisplay.instance();
		SpectrumParameters vParam = group.getVelocityParameters();
		Range range = group.getSlitParameters().getRange();

		double fx = (pixel.x + 0.5)/image.getWidth();
		double fy = (pixel.y + 0.5)/image.getHeight();

		double v = (fx - 0.5)*vParam.velRange;
		double y = range.yMax() - fy*(range.yMax() - range.yMin());
		return new Point2d(v, y);
	}

	@Override
	public String xAxisName() {
		return "Distance along slit";
	}

	@Override
	public String yAxisName() {
		return "Pixel Intensity";
	}

	public JPanel getChildPanel(){
		return new JPanel();
	}

	public String toString(){
		return "Pixel Intensity";
	}
}
