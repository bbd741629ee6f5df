/*
 * Plots intensity against position along the slit rather than against wavelength. It reuses the
 * spectrum plot's y units, y axis name and initialization. For each beam from the primary
 * display's slit, the intensity summed over all bands is added at the beam origin's y, converted
 * to world units. Beams sharing an x are accumulated into one point, and the series is sorted
 * before it is returned.
 */
package midalix.graphs.plots.connected;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import telnoro.project.Project;

import midalix.graphs.plots.connected.panels.PhysicalIntensityPanel;

public class PhysicalIntensityPlot extends SpectrumPlot{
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
		
		ChartGroup group = PrimaryDisplay.instance();
		
		ArrayList<Beam> beams = screen.getSlitBeams(group.getSlitParameters());
		for(int i = 0; i < beams.size(); i++){
			Beam beam = beams.get(i);
			
			// Uses getIntensity below, which depends on the inherited yaxisUnits.
			double y = getIntensity(beam);
			
			double x = beam.getOrigin().y;
			// Beam origins are in meters; the chart axis uses world units.
			x = Renderer.metersToWorld(x);
			
			// A negative index means no point exists at this x yet.
			int index = data.findPoint(x);
			
			if(index < 0){
				data.addPoint(x, y);
			}
			else{
				Point2D p = data.getPoint(index);
				data.setPoint(index, p.getX(), p.getY() + y);
			}
		}
		
		// Sorting is needed because beams arrive in slit order, not x order.
		data.sort();
		return data;
	}

	
	
	
	public String xAxisName() {
		return "Distance along slit";
	}
	

	public String toString(){
		return "Physical Intensity";
	}
	
	public JPanel getChildPanel(){
		// Shares the spectrum plot's panel setup pattern, but with a panel specific to physical
		// intensity.
		return new PhysicalIntensityPanel(this);
	}
	
	
	
	
	/** Returns the intensity of the given beam */
	protected double getIntensity(Beam beam){
		Band[] bands = beam.getBands();
		double sum = 0;
		
		// The slit area here comes from the project parameters, while getData selects beams with
		// the primary display's slit parameters.
		double slitArea = slitArea(
				Project.instance().getParameters().getSlitParameters());
		
		for(int i = 0; i < bands.length; i++){
			Band band = bands[i];
			// Intensity in the selected y units for the slit area, summed over all of the
			// beam's bands.
			double value = band.getIntensity(yaxisUnits, slitArea);
			
			sum += value;
		}
		
		return sum;
	}
	

}
