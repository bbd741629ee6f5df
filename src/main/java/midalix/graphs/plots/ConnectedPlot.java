/*
 * Base class for plots drawn as connected series on a chart. Each subclass supplies its primary
 * ChartData and its two axis names, and initialize writes those names into the chart parameters
 * before calling update. getTypes builds one fresh instance of each connected plot kind.
 * Subclasses also get two helpers: a unit-area Gaussian for convolution, and the slit area
 * converted to meters.
 */
package midalix.graphs.plots;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;
import iras.misc.Range;

import java.util.ArrayList;

import shape_renderer.Renderer;

import telnoro.project.parameters.SlitParameters;

import midalix.graphs.plots.connected.OpacityBandPlot;
import midalix.graphs.plots.connected.OpacityPlot;
import midalix.graphs.plots.connected.PVPlot;
import midalix.graphs.plots.connected.PhysicalIntensityPlot;
import midalix.graphs.plots.connected.PixelIntensityPlot;
import midalix.graphs.plots.connected.SpectrumPlot;

public abstract class ConnectedPlot extends ShapePlot{
	private static final long serialVersionUID = 1L;
	
	/** Returns the data associated with this plot */
	public abstract ChartData getData();
	/**
	 * Returns a new empty list on each call, so a caller can add to it without affecting other
	 * calls.
	 */
	public ArrayList<ChartData> getSecondaryData(){
		ArrayList<ChartData> data = new ArrayList<ChartData>();
		return data;
	}
	/**
	 * The chart-aware overload only delegates. Subclasses that need the chart's bounds, such as
	 * the spectrum plot, override this one.
	 */
	public ArrayList<ChartData> getSecondaryData(Chart chart){
		return getSecondaryData();
	}
	
	
	/**
	 * Gives the ability to initialize the chart with the desired values.
	 * @param chart
	 */
	public void initialize(Chart chart){
		chart.getParameters().setxAxisLabel(xAxisName());
		chart.getParameters().setyAxisLabel(yAxisName());
		
		// update runs after both labels are set, so the chart applies them together.
		chart.getParameters().update();
	}
	
	/** Returns the x axis name **/
	public abstract String xAxisName();
	/** Returns the measurement type */
	public abstract String yAxisName();
	
	
	/** Returns all the data types */
	public static ArrayList<ConnectedPlot> getTypes(){
		// Callers see the plots in insertion order.
		ArrayList<ConnectedPlot> plots = new ArrayList<ConnectedPlot>();
		plots.add(new SpectrumPlot());
		plots.add(new PixelIntensityPlot());
		plots.add(new OpacityPlot());
		plots.add(new OpacityBandPlot());
		plots.add(new PhysicalIntensityPlot());
		plots.add(new PVPlot());
		return plots;
	}

	
	/** Returns the gaussian function created for the given fwhm */
	protected AnalyticFunction createConvolutionFunction(double b, double fwhm){
		// Normal density with mean b and standard deviation c, so its integral is 1.
		String s = "1.0/(sqrt(2*pi)*c)*(e^(-(x-b)^2/(2*c^2)))";
		AnalyticFunction function = new AnalyticFunction(s);
		
		// 2.35482 is 2*sqrt(2 ln 2), the ratio of a Gaussian's FWHM to its sigma. For example, an
		// fwhm of 4.70964 gives c = 2.
		double c = fwhm/2.35482;
		
		function.setVariable(new Variable("b",b));
		function.setVariable(new Variable("c",c));
		
		return function;
	}
	
	
	protected double slitArea(SlitParameters sParam){
		Range sRange = sParam.getRange();
		// The range is converted from world units to meters, so the returned area is in square
		// meters.
		sRange = Renderer.worldToMeters(sRange);
		
		return sRange.getArea();
	}

}
