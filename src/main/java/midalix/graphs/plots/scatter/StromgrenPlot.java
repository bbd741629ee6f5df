/*
 * Returns a radius for a scatter plot in one of two ways, chosen by the theory flag. The measured
 * way takes the largest x-y distance from (0,0) to the origin of any beam on the render screen and
 * converts it with Renderer.metersToWorld. The theoretical way computes the Stromgren radius from
 * the emitter's radius and temperature together with n, alpha and e0, and returns it in project
 * world units.
 */
package midalix.graphs.plots.scatter;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Beam;
import iras.units.SI;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.io.Serializable;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.grid.Screen;
import shape_renderer.points.ScreenPoint;

import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.parameters.UnitParameters;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.StromgrenPlotPanel;

public class StromgrenPlot extends ScatterPlot implements Serializable {
	private static final long serialVersionUID = 1L;

	/******************************************************
	 *  Data
	 ******************************************************/

	/**
	 * the emitter that this represents
	 */
	private Emitter emitter = null;

	private double n = 1e8;
	private double alpha = 2.59e-19;
	private double e0 = 2.179e-18;	//joules
	/**
	 * When true, getValue skips the screen and returns getTheoreticalValue.
	 */
	private boolean theory = false;

	
	/**
	 * Get the panel that adjusts this plot.
	 */
	@Override
	public StromgrenPlotPanel getChildPanel() {
		return new StromgrenPlotPanel(this);
	}

	/**
	 * A string name for this plot
	 */
	@Override
	public String toString() {
		return "Stromgren Radius";
	}

	@Override
	public String axisName() {
		return "Stromgren Radius";
	}

	/**
	 * An emitter to follow
	 */
	public void setEmitter(Emitter e) {
		emitter = e;
	}
	public Emitter getEmitter() {
		return emitter;
	}
	public void setTheory(boolean v) {
		theory = v;
	}
	public boolean getTheory() {
		return theory;
	}

	/**
	 * Get the distance of the most distant beam origin
	 * in world units, or the theoretical radius
	 */
	@Override
	public double getValue() {
		
		if (theory) {
			return getTheoreticalValue();
		}
		
		
		RenderPackage rPackage = Renderer.instance().getRenderPackage();
		
		// With no render package or screen the measured radius is 0 rather than an error.
		if (rPackage == null) {
			return 0;
		}
		
		
		
		Screen screen = rPackage.getScreen();
		
		if (screen == null) {
			return 0;
		}
		
		double d = 0;
		
		Point2d origin = new Point2d(0,0);
		Point2d p2d = new Point2d();
		
		for (int x = 0; x < screen.getSize(); x++) {
			for (int y = 0; y < screen.getSize(); y++) {
				ScreenPoint sP = screen.get(x,y);
				
				//find the most distant beam origin
				if (sP != null) {
					Beam beam = sP.getBeam();
					
					Point3d pos = beam.getOrigin();
					
					p2d.x = pos.x;
					p2d.y = pos.y;
					
					// Only x and y of the origin count, so an origin at (3,4,12) gives 5.
					d = Math.max(p2d.distance(origin), d);
				}
			}
		}
		
		d = Renderer.metersToWorld(d);
		return d;
	}
	protected double getTheoreticalValue() {
		
		if (emitter == null) {
			// Without an emitter the theoretical radius is 0.
			return 0;
		}
		
		//calculate the frequency
		double freq = e0/SI.h;
		
		double Q = AstronomyCalculator.ionizingPhotons(emitter.getParameters().getRadius(),
				emitter.getParameters().getTemperature(), freq);
		
		//the Stromgren radius
		double rs = Math.pow(3*Q/(4*Math.PI*n*n*alpha), 0.3333333333333333);
		
		UnitParameters uParam = 
				Project.instance().getParameters().unitParam;
		
		double value = DistanceUnits.convert(rs, new Meters(), uParam.getWorldUnits());
		
		return value;
	}
	public void setDensity(double n) {
		this.n = n;
	}
	public double getDensity() {
		return n;
	}
	public void setAlpha(double n) {
		alpha = n;
	}
	public double getAlpha() {
		return alpha;
	}	
	public void setE0(double n) {
		e0 = n;
	}
	public double getE0() {
		return e0;
	}
}
