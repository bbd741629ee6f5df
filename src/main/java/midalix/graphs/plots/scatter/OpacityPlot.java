/*
 * Gives one number per sample: the sum of getTau over every beam that the last render's screen
 * places inside the primary display's slit. A missing render package, a missing screen or an empty
 * slit throws an exception whose message names the step that failed.
 */
package midalix.graphs.plots.scatter;

import iras.astronomy.Beam;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import midalix.graphs.plots.ScatterPlot;

/**
 * Total optical depth of the beams within the slit of the last render.
 */
public class OpacityPlot extends ScatterPlot implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public JPanel getChildPanel() {
		return new JPanel();
	}

	@Override
	public String toString() {
		return "Optical Depth";
	}

	@Override
	public String axisName() {
		return "Optical Depth";
	}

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

		ArrayList<Beam> sBeams = screen.getSlitBeams(PrimaryDisplay.instance().getSlitParameters());
		if (sBeams.isEmpty()) {
			throw new Exception("No valid beams within slit");
		}

		// Adds the beams' taus directly. For example, beams with tau 0.3 and 0.5 give 0.8.
		double sum = 0;
		for (int i = 0; i < sBeams.size(); i++) {
			sum += sBeams.get(i).getTau();
		}
		return sum;
	}
}
