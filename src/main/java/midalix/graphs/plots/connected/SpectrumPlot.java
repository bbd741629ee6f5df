/*
 * Builds a spectrum from the beams crossing the current slit. For each band index, intensities in
 * the selected y units are summed over all beams. Each sum is placed at that band's wavelength,
 * mapped to the selected x units (wavelength, frequency, energy or Doppler velocity), then
 * convolved with a Gaussian of the configured FWHM and sorted. When species plotting is on,
 * getSecondaryData adds a series of transition markers for each enabled atomic species, plus a
 * label series, placed in rows across the chart's y range. Settings are plain fields changed
 * through setters, for example from SpectrumPanel.
 */
package midalix.graphs.plots.connected;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineData;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.ChartPoint;
import iras.chart.data.PointData;
import iras.chart.shapes.LabelShape;
import iras.chart.shapes.LineShape;
import iras.misc.IrasRandom;
import iras.units.SI;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import midalix.graphs.plots.ConnectedPlot;
import midalix.graphs.plots.connected.panels.SpectrumPanel;

import shapephysics.species.AtomicSpecies;
import shapephysics.species.Species;

public class SpectrumPlot  extends ConnectedPlot{
	private static final long serialVersionUID = 1L;
	/** True if the background should be plotted**/
	private boolean showBG = false;
	
	/** The x axis types */
	public static final int METERS = 0;
	/**
	 * The constants follow the order of getXAxisTypes, so index 1 of that list, "Hz", matches HZ.
	 */
	public static final int HZ = 1;
	public static final int KEV = 2;
	public static final int VELOCITY = 3;
	
	
	/**
	 * A value of 0, NaN or infinity means no reference is set. getXValue then falls back to the
	 * project's reference wavelength, and if that is also 0, to the midpoint of the project's min
	 * and max wavelengths.
	 */
	private double refWavelength = 0;
	
	
	/** The unit type of the y axis */
	protected String yaxisUnits = "W/sr/m";
	/** The current value for the x axis */
	protected int xaxisType = METERS;
	
	
	/**
	 * When true, getSecondaryData builds the species marker series; otherwise it returns an empty
	 * list.
	 */
	private boolean plotSpecies = false;
	
	/**
	 * Marker length for a species' strongest transition; weaker transitions scale down in
	 * proportion.
	 */
	private int maxLineSize = 50;

	
	/**
	 * Passed to PointData.convolve each time getData runs.
	 */
	private double convolveFWHM = 0;
	
	/**
	 * This string is passed to Band.getIntensity and shown as the y label. A null value makes
	 * getData return an empty series.
	 */
	public void setYAxis(String type){
		this.yaxisUnits=type;
	}
	public String getYAxis(){
		return this.yaxisUnits;
	}
	
	/**
	 * Expected to be one of the four constants. Any other value gives x = 0 for every point and
	 * the axis name "Unknown".
	 */
	public void setXAxis(int type){
		this.xaxisType=type;
	}
	public int getXAxis(){
		return this.xaxisType;
	}
	
	public static ArrayList<String> getXAxisTypes(){
		ArrayList<String> names = new ArrayList<String>();
		names.add("m");
		names.add("Hz");
		names.add("keV");
		names.add("km/s");
		return names;
	}
	
	
	@Override
	public ChartData getData() {
		PointData data = new PointData();
		
		RenderPackage rPackage = Renderer.instance().getRenderPackage();
		if(rPackage == null)
			return data;
		
		if(yaxisUnits==null)
			return data;
		
		
		Screen screen = rPackage.getScreen();
		if(screen == null)
			return data;
		
		ChartGroup group = PrimaryDisplay.instance();
		
		ArrayList<Beam> sBeams = screen.getSlitBeams(group.getSlitParameters());
		if(sBeams.isEmpty()){
			return data;
		}
		
		
		double slitArea = slitArea(group.getSlitParameters());
		
		// The band count of the first beam sizes the sums. Band j of every beam is added into
		// points[j].
		int numBands = sBeams.get(0).numBands();
		
		double points[] = new double[numBands];
		
		
		for(int i = 0; i < sBeams.size(); i++){
			Beam beam = sBeams.get(i);
			Band[] bands = beam.getBands();
			for(int j = 0; j < bands.length; j++){
				Band band = bands[j];
				
				// Intensity is computed for unit area first.
				double value = band.getIntensity(yaxisUnits, 1);
				
				// Only these two units are recomputed with the actual slit area; all other units
				// keep the unit-area value.
				if(yaxisUnits.equals("W/sr/Hz/m^2") ||
						yaxisUnits.equals("Tmb")){
					value = band.getIntensity(yaxisUnits, slitArea);
				}
				
				// Infinite or NaN band values are skipped, so a single such band cannot turn the
				// whole sum into NaN or infinity.
				if(!Double.isInfinite(value) && !Double.isNaN(value))
					points[j] += value;
			}
		}
		
		for(int i = 0; i < numBands; i++){
			// The x positions come from the first beam's band wavelengths.
			Band band = sBeams.get(0).getBands()[i];
			
			double wavelength = band.getWavelength();
			double x = getXValue(wavelength);
			data.addPoint(x, points[i]);
		}
		
		// The convolution runs on the points in band order, before sorting.
		convolve(data);
		data.sort();
		
		return data;
	}
	
	@Override
	public ArrayList<ChartData> getSecondaryData(Chart chart) {
		ArrayList<ChartData> data = new ArrayList<ChartData>();
		
		if(!isPlotSpecies())
			return data;
		
		int maxSize = maxLineSize;
		
		PhysicsParameters param = Project.instance().
			getParameters().physicsParam;
		
		int numSpecies = param.species.size();
		
		double minY = chart.getParameters().getMin().getY();
		double maxY = chart.getParameters().getMax().getY();
		double range = maxY - minY;

		// Rows split the visible y range evenly. For example, y from 0 to 10 with 5 species gives
		// rows at 0, 2, 4, 6 and 8. A row is chosen by the species' index in the full list, so
		// disabled or non-atomic species leave empty rows.
		double dy = range / numSpecies;
		
		
		String name = "Species";
		// An existing series on the chart is reused and refilled in place. Only series created
		// here go into the returned list.
		PointData nameData = (PointData) chart.getData(name);
		if(nameData == null){
			nameData = new PointData();
			data.add(nameData);
			nameData.getParameters().setType("Scatter");
			nameData.getParameters().setName(name);
			nameData.getParameters().setShape(new LabelShape());
		}
		
		nameData.clear();
		
		for(int i = 0; i < param.species.size(); i++){
			Species as = param.species.get(i);
			
			if(as.isDisabled() || !(as instanceof AtomicSpecies))
				continue;

			AtomicSpecies s = (AtomicSpecies) as;
			
			double y = i*dy + minY;
			
			PointData d = (PointData) chart.getData(s.getName());
			if(d == null){
				d = new PointData();
				data.add(d);
				d.getParameters().setType("Scatter");
				d.getParameters().setName(s.getName());
				// The random color is picked only when the series is created, so the color stays
				// the same across refreshes.
				d.getParameters().setColor(new IrasRandom().randomColor(200));
				d.getParameters().setShape(new LineShape());
			}
			
			d.clear();
			
			double maxX = chart.getParameters().getMax().getX();
			double minX = chart.getParameters().getMin().getX();
			// The label sits at the chart's horizontal centre and takes the species' line color.
			ChartPoint namePoint = nameData.addPoint((maxX+minX)/2.0, y);
			namePoint.getParameters().setLabel(s.getName());
			namePoint.getParameters().setColor(d.getParameters().getColor());
			
			
			LineData lData = s.getData();
			
			// This first pass finds the largest Aki, which the second pass uses as the reference
			// for scaling marker lengths.
			double max = Double.NEGATIVE_INFINITY;
			for(int j = 0; j < lData.numTransitions(); j++){
				AtomicLine line = lData.getTransition(j);
				if(line == null)
					continue;
				
				max = Math.max(line.getAki(), max);
			}
			
			for(int j = 0; j < lData.numTransitions(); j++){
				AtomicLine line = lData.getTransition(j);
				
				if(line == null)
					continue;
				
				// line length scaled by the transition strength relative to the strongest one
				int length = (int) (line.getAki()/max * maxSize);
				
				
				// Transition markers use the same x mapping as the spectrum, so they line up with
				// the bands.
				double x = getXValue(line.getW());
				
				ChartPoint cPoint = d.addPoint(x, y);
				// For a LineShape, the point size sets the drawn line's length.
				cPoint.getParameters().setSize(length);
			}
			
		}

		return data;
	}
	
	
	protected void convolve(PointData data){
		// The convolution works on the drawable point list, and the results are then copied back
		// into data by index, in order.
		ArrayList<Point2D> points = data.getDrawablePoints();
		
		PointData.convolve(points, getConvolveFWHM());
		
		for(int i = 0; i < data.size(); i++){
			Point2D p = points.get(i);
			data.setPoint(i, p.getX(), p.getY());
		}
	}
	
	
	
	@Override
	public void initialize(Chart chart){
		super.initialize(chart);
	}
	
	
	
	/** Returns the x value based on the currently selected units */
	private double getXValue(double wavelength){
		double x = 0;
		
		
		if(xaxisType == METERS){
			x = wavelength;
		}
		else if(xaxisType == HZ){
			// Frequency is c/λ. For example, 500 nm gives about 6.0e14 Hz.
			x = SI.c/wavelength;
		}
		else if(xaxisType == KEV){
			// Energy is h*c/λ in joules, divided by eV to get eV and by 1000 to get keV. For
			// example, 1 nm gives about 1.24 keV.
			x = SI.c/wavelength*SI.h/SI.eV/1000;
		}
		else if(xaxisType == VELOCITY){

			double ref = refWavelength;
			
			
			// ref != ref is true only when ref is NaN.
			if(ref == 0 || ref != ref || Double.isInfinite(ref)){
				ref = Project.instance().getParameters().renderParam.getReferenceWavelength();
				
				if(ref == 0){
					// Falls back to the middle of the rendered band. For example, 400 nm and 600
					// nm give 500 nm.
					ref = (Project.instance().getParameters().renderParam.getMaxWavelength()+
							Project.instance().getParameters().renderParam.getMinWavelength())/2;
				}
			}
			
			// Converts the observed wavelength into a velocity relative to the rest wavelength
			// ref.
			double vel = AstronomyCalculator.inverseDopplerShift(ref, wavelength);
			vel /= 1000;// to km/s
			x = vel;
		}
		

		return x;
	}
	
	
	public String xAxisName() {
		
		if(xaxisType == METERS){
			return "Wavelength (m)";
		}
		else if(xaxisType == HZ){
			return "Frequency (Hz)";
		}
		else if(xaxisType == KEV){
			return "Energy (keV)";
		}
		else if(xaxisType == VELOCITY){
			return "Velocity (km/s)";
		}
		else{
			return "Unknown";
		}
	}
	
	public String yAxisName() {
		// The y label is the unit string itself, for example "W/sr/m".
		return yaxisUnits;
	}
	
	
	public JPanel getChildPanel(){
		return new SpectrumPanel(this);
	}
	
	public String toString(){
		return "Spectrum";
	}

	
	public boolean isShowBG() {
		return showBG;
	}

	public void setShowBG(boolean showBG) {
		this.showBG = showBG;
	}
	
	
	public BufferedImage getBgImage(){
		return null;
	}
	
	public double getRefWavelength() {
		return refWavelength;
	}

	public void setRefWavelength(double refWavelength) {
		this.refWavelength = refWavelength;
	}
	
	
	/**
	 * Deserialization returns the object as read.
	 */
	protected Object readResolve(){return this;}
	public boolean isPlotSpecies() {
		return plotSpecies;
	}
	public void setPlotSpecies(boolean plotSpecies) {
		this.plotSpecies = plotSpecies;
	}
	public int getMaxLineSize() {
		return maxLineSize;
	}
	public void setMaxLineSize(int maxLineSize) {
		this.maxLineSize = maxLineSize;
	}
	public double getConvolveFWHM() {
		return convolveFWHM;
	}
	/**
	 * Changes take effect the next time getData convolves.
	 */
	public void setConvolveFWHM(double convolveFWHM) {
		this.convolveFWHM = convolveFWHM;
	}

}
