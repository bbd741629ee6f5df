/*
 * Builds an optical-depth profile along the slit. For each beam the slit yields, its tau is added
 * at the beam origin's y, converted to world units. Beams that land on the same x are summed into
 * a single point, and the series is then sorted by x. With no render package or screen, the series
 * comes back empty.
 */
package midalix.graphs.plots.connected;

import iras.astronomy.Beam;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import telnoro.project.Project;

import midalix.graphs.plots.ConnectedPlot;

public class OpacityPlot extends ConnectedPlot{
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
			
			double y = beam.getTau();
			
			double x = beam.getOrigin().y;
			// The same meter value is passed for all three coordinates, and only the x of the
			// result is used.
			Point3d pw = Project.instance().metersToWorld(x, x, x);
			
			// A negative index means no point exists at this x yet.
			int index = data.findPoint(pw.x);
			
			if(index < 0){
				data.addPoint(pw.x, y);
			}
			else{
				Point2D p = data.getPoint(index);
				data.setPoint(index, p.getX(), p.getY() + y);
			}
		}
		
		// Points were added in beam order, so sorting puts them in x order for drawing.
		data.sort();
		
		return data;
	}
	

	@Override
	public String xAxisName() {
		return "Distance along slit";
	}


	@Override
	public String yAxisName() {
		return "Optical Depth";
	}
	
	
	public JPanel getChildPanel(){
		return new JPanel();
	}
	
	
	public String toString(){
		return "Optical Depth";
	}

}
