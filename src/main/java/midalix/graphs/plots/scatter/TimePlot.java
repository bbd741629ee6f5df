package midalix.graphs.plots.scatter;

import java.io.Serializable;

import javax.swing.JPanel;

import telnoro.project.Project;

import midalix.graphs.plots.ScatterPlot;

/**
 * The current time of the run: the time the motion calculation has reached (MotionParameters),
 * which it advances step by step.
 */
public class TimePlot extends ScatterPlot implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public JPanel getChildPanel() {
		return new JPanel();
	}

	@Override
	public String toString() {
		return "Time";
	}

	@Override
	public String axisName() {
		return "Time";
	}

	@Override
	public double getValue() {
		return Project.instance().getParameters().motionParameters.getTime();
	}
}
