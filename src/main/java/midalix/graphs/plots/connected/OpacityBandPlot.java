/*
 * Builds a curve of optical depth against wavelength from the last render. It takes the render
 * package's screen, collects the beams inside the primary display's slit, and adds up each band's
 * tau across those beams. It then emits one point per band, placed at the first beam's band
 * wavelength. A missing package or screen, or an empty slit, gives an empty data set instead of an
 * error.
 */
package midalix.graphs.plots.connected;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import midalix.graphs.plots.ConnectedPlot;

/**
 * Optical depth per band, summed over the beams within the slit, plotted against the band
 * wavelength.
 */
public class OpacityBandPlot extends ConnectedPlot{
	private static final long serialVersionUID = 1L;

	@Override
	public void initialize(Chart chart) {
		super.initialize(chart);
	}

	@Override
	public ChartData getData() {
		PointData data = new PointData();

		RenderPackage rPackage = Renderer.instance().getRenderPackage();
		if(rPackage == null)
			return data;

		Screen screen = rPackage.getScreen();
		if(screen == null)
			return data;

		ArrayList<Beam> sBeams = screen.getSlitBeams(PrimaryDisplay.instance().getSlitParameters());
		if(sBeams.isEmpty())
			return data;

		// Bands are laid out as in the first beam, like the spectrum plot.
		int numBands = sBeams.get(0).numBands();
		double[] tau = new double[numBands];
		for(int i = 0; i < sBeams.size(); i++){
			Band[] bands = sBeams.get(i).getBands();
			// A beam with fewer bands adds only to its leading entries. Bands past numBands are
			// dropped. For example, if the first beam has 3 bands and another has 4, that beam's
			// fourth tau is never counted.
			for(int j = 0; j < bands.length && j < numBands; j++){
				tau[j] += bands[j].getTau();
			}
		}

		Band[] bands = sBeams.get(0).getBands();
		for(int j = 0; j < numBands; j++){
			data.addPoint(bands[j].getWavelength(), tau[j]);
		}

		data.sort();
		return data;
	}

	@Override
	public String xAxisName() {
		return "Wavelength (m)";
	}

	@Override
	public String yAxisName() {
		return "Optical Depth";
	}

	public JPanel getChildPanel(){
		return new JPanel();
	}

	public String toString(){
		return "Opacity Band";
	}
}
