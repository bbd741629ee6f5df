/*
 * Collapses the PV chart's image into a one-dimensional profile. For each image column, the grey
 * values of every pixel in that column are summed. The x of each point comes from mapping the
 * column's top pixel through pixelToPVWorld. With no PV image, the series is empty.
 */
package midalix.graphs.plots.connected;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.chart.data.PointData;
import iras.misc.IrasColor;

import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.vecmath.Point2d;

import shape_renderer.chart.PrimaryDisplay;

import midalix.graphs.plots.ConnectedPlot;

public class PVPlot extends ConnectedPlot{
	private static final long serialVersionUID = 1L;

	@Override
	public void initialize(Chart chart) {
		super.initialize(chart);
	}
	
	
	public ChartData getData() {
		PointData data = new PointData();
		
		ImageData iData = PrimaryDisplay.instance().getPVChart().getImageData();
		if(iData == null)
			return data;
		
		
		BufferedImage image = iData.getBufferedImage();
		
		Point point = new Point();
		
		for(int x = 0; x < image.getWidth(); x++){
			// Row 0 is used only to get this column's x coordinate.
			point.setLocation(x, 0);
			Point2d p = PixelIntensityPlot.pixelToPVWorld(point, image);
			
			double xValue = p.x;
			double value = 0;
			// For example, a 100-pixel-high column of uniform grey g sums to 100*g.
			for(int y = 0; y < image.getHeight(); y++){
				int rgb = image.getRGB(x,y);
				double grey = IrasColor.getGrey(rgb);
				value += grey;
			}
			
			data.addPoint(xValue, value);
		}
		
		
		// Columns are added left to right, but the mapped x values need not increase, so the
		// series is sorted.
		data.sort();
		
		return data;
	}
	
	

	public String xAxisName() {
		return "Velocity(km/s)";
	}


	@Override
	public String yAxisName() {
		return "Pixel Intensity";
	}
	
	public JPanel getChildPanel(){
		return new JPanel();
	}
	
	public String toString(){
		return "PV";
	}

}
