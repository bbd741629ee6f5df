package midalix.graphs.plots.scatter;

import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import midalix.events.PlotChangedEvent;
import midalix.events.PlotChangedListener;
import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.IntensityPlotPanel;

/**
 * Colour index: the magnitude through the first filter minus the magnitude through the second,
 * -2.5 log10(I1/I2). Each filter is an Energy plot with its own wavelength range and weighting.
 */
public class ColorPlot extends ScatterPlot implements Serializable, PlotChangedListener {
	private static final long serialVersionUID = 1L;

	private IntensityPlot filter1 = new IntensityPlot();
	private IntensityPlot filter2 = new IntensityPlot();

	public IntensityPlot getFilter1() {
		return filter1;
	}

	public IntensityPlot getFilter2() {
		return filter2;
	}

	/**
	 * One panel per filter. Edits of a filter are passed on as a change of this plot.
	 */
	@Override
	public JPanel getChildPanel() {
		filter1.addChangedListener(this);
		filter2.addChangedListener(this);

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel p1 = new IntensityPlotPanel(filter1);
		p1.setBorder(BorderFactory.createTitledBorder("Filter 1"));
		JPanel p2 = new IntensityPlotPanel(filter2);
		p2.setBorder(BorderFactory.createTitledBorder("Filter 2"));
		panel.add(p1);
		panel.add(p2);
		return panel;
	}

	@Override
	public String toString() {
		return "Color";
	}

	@Override
	public String axisName() {
		return "Color Index";
	}

	@Override
	public double getValue() throws Exception {
		double i1 = filter1.getValue();
		double i2 = filter2.getValue();
		return -2.5*Math.log10(i1/i2);
	}

	@Override
	public void plotChanged(PlotChangedEvent evt) {
		fireChangedEvent();
	}
}
