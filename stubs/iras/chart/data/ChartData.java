// Working replacement of the framework class iras.chart.data.ChartData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.data;

import iras.chart.Chart;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.Range;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One named data set of a chart. It draws itself into the chart's plot area; a change of it or
 * of its parameters is announced to its change listeners (the chart).
 */
public abstract class ChartData implements Serializable, ParametersChangedListener {
	private static final long serialVersionUID = 1L;

	private ChartDataParameters parameters = new ChartDataParameters();
	private transient ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public ChartData() {
		parameters.addChangedListener(this);
	}

	public ChartDataParameters getParameters() {
		return parameters;
	}

	/**
	 * Draws the data set into area, the chart's plot area.
	 */
	public abstract void paint(Graphics2D g, Chart chart, Rectangle area);

	/**
	 * @return the extent of the data in chart units (x, y), null when unknown
	 */
	public Range getRange() {
		return null;
	}

	/**
	 * Recomputes what the data shows and announces the change.
	 */
	public void update() {
		fireChangedEvent();
	}

	public void addChangeListener(ChangeListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	public void fireChangedEvent() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners))
			l.stateChanged(e);
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt) {
		fireChangedEvent();
	}

	public void dispose() {
		listeners.clear();
	}

	protected Object readResolve() {
		listeners = new ArrayList<ChangeListener>();
		parameters.addChangedListener(this);
		return this;
	}

	@Override
	public String toString() {
		return parameters.getName();
	}
}
