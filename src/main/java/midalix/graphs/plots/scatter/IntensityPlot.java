/*
 * Sums the band intensities of the beams inside the primary display's current slit, as one
 * scatter-plot value. The wavelength range, contributor and anti-contributor, units, area and
 * optional Gaussian filter held here are read on each getValue call. That call takes the render
 * package and screen from the Renderer singleton and throws when either is missing or no beam lies
 * in the slit.
 */
package midalix.graphs.plots.scatter;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.IntensityPlotPanel;

public class IntensityPlot extends ScatterPlot implements Serializable {
	private static final long serialVersionUID = 1L;

	/******************************************************
	 *  Data
	 ******************************************************/

	/**
	 * the minimum wavelength
	 */
	public double minWavelength = 0.0;

	/**
	 * the maximum wavelength
	 */
	public double maxWavelength = 0.0;
	/**
	 * Centre wavelength of the optional Gaussian filter; at zero or below, every band keeps weight
	 * 1.
	 */
	private double lEff = 0;
	/**
	 * Full width at half maximum of that filter, used only when lEff is positive.
	 */
	private double lFwhm = 0;
	/**
	 * Optional object passed to Band.getIntensity; when null, each band's plain intensity is used
	 * instead.
	 */
	private Object contributor = null;
	/**
	 * When set, its intensity for each band is subtracted from the contributor's.
	 */
	private Object anitContributor = null;
	private String units = "W/sr";
	/**
	 * Area passed with the units string to every intensity call.
	 */
	private double dArea = 1;

	public Object getContributor() {
		return contributor;
	}
	public void setContributor(Object o) {
		contributor = o;
	}
	public Object getAntiContributor() {
		return anitContributor;
	}
	public void setAntiContributor(Object o) {
		anitContributor = o;
	}
	
	public void setMaxWavelength(double v) {
		maxWavelength = v;
	}
	public double getMaxWavelength() {
		return maxWavelength;
	}
	public void setMinWavelength(double v) {
		minWavelength = v;
	}
	public double getMinWavelength() {
		return minWavelength;
	}
	/**
	 * Get the panel that adjusts this plot.
	 */
	@Override
	public JPanel getChildPanel() {
		return new IntensityPlotPanel(this);
	}

	@Override
	public String toString() {
		return "Energy";
	}

	@Override
	public String axisName() {
		return "Energy (" + units + ")";
	}
	
	/**
	 * Get the summed intensity of the beams
	 * within the slit
	 */
	@Override
	public double getValue() throws Exception {
		
		
		RenderPackage rPackage = Renderer.instance().getRenderPackage();
		
		if (rPackage == null) {
			throw new Exception("No package defined");
		}
		
		Screen screen = rPackage.getScreen();
		
		if (screen == null) {
			throw new Exception("No valid screen");
		}
		
		ChartGroup group = PrimaryDisplay.instance();
		
		
		//get the beams within the slit
		ArrayList<Beam> sBeams = screen.getSlitBeams(group.getSlitParameters());
		
		if (sBeams.isEmpty()) {
			throw new Exception("No valid beams within slit");
		}

		//get the scale function
		Function scale = new AnalyticFunction("1");
		
		if (lEff > 0) {
			AnalyticFunction gaussian = 
					new AnalyticFunction("e^(-(x-b)^2/(2*c^2))");
		
			gaussian.setVariable(new Variable("b", lEff));
			// Dividing the FWHM by 2.35482 gives the Gaussian's standard deviation, so an lFwhm of
			// 4.7 gives c of about 2.
			gaussian.setVariable(new Variable("c", lFwhm/2.35482));
			
			scale = gaussian;
		}
		
		
		double sum = 0;
		
		double min = minWavelength;
		double max = maxWavelength;
		
		// With both bounds at zero or below, the range becomes 0 to 1e80, which lifts the
		// wavelength limit.
		if (min <= 0 && max <= 0) {
			min = 0;
			max = 1e80;
		}

		for (int i = 0; i < sBeams.size(); i++) {
			Beam beam = sBeams.get(i);
			
			//get the bands within the wavelength range
			ArrayList<Band> bands = beam.getBands(min,max);
			
			for (int j = 0; j < bands.size(); j++) {
				Band band = bands.get(j);
				double cV = 0;
				double aV = 0;
				
				if (contributor != null) {
					cV = band.getIntensity(contributor, units, dArea);
				} else {
					cV = band.getIntensity(units, dArea);
				}
				
				if (anitContributor != null) {
					aV = band.getIntensity(anitContributor, units, dArea);
				}

				double s = scale.getY(band.getWavelength());
				
				// Each band adds its scale weight times contributor minus anti-contributor
				// intensity; weight 0.5, cV 10 and aV 4 add 3.
				sum += s*(cV - aV);
			}
		}
		
		return sum;
	}
	public double getlEff() {
		return lEff;
	}
	public void setlEff(double lEff) {
		this.lEff = lEff;
	}
	public double getlFwhm() {
		return lFwhm;
	}
	public void setlFwhm(double lFwhm) {
		this.lFwhm = lFwhm;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public double getdArea() {
		return dArea;
	}
	public void setdArea(double dArea) {
		this.dArea = dArea;
	}
}
