// Working replacement of the framework class iras.chart.Chart (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart;

import iras.chart.data.ChartData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.Range;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The model of one x/y plot: its parameters and an ordered list of data sets (drawn in list
 * order). It listens to both and tells its change listeners (the containers showing it) to
 * redraw.
 */
public class Chart implements Serializable, ParametersChangedListener, ChangeListener {
	private static final long serialVersionUID = 1L;

	private ChartParameters parameters = new ChartParameters();
	private DataList data = new DataList();
	private transient ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public Chart() {
		data.owner = this;
		parameters.addChangedListener(this);
	}

	public ChartParameters getParameters() {
		return parameters;
	}

	public void addData(ChartData d) {
		if (d != null)
			data.add(d);
	}

	/**
	 * @return the live list of data sets (additions and removals keep the chart listening)
	 */
	public ArrayList<ChartData> getData() {
		return data;
	}

	/**
	 * @return the first data set of that name, or null
	 */
	public ChartData getData(String name) {
		for (ChartData d : data)
			if (d.getParameters().getName().equals(name))
				return d;
		return null;
	}

	/**
	 * Removes and disposes every data set.
	 */
	public void clear() {
		ArrayList<ChartData> old = new ArrayList<ChartData>(data);
		data.clear();
		for (ChartData d : old)
			d.dispose();
		fireChangedEvent();
	}

	/**
	 * Sets the range to the extent of the visible data.
	 */
	public void autoRange() {
		Range r = null;
		for (ChartData d : data) {
			if (!d.getParameters().isVisible())
				continue;
			Range dr = d.getRange();
			if (dr == null)
				continue;
			if (r == null)
				r = new Range(dr);
			else
				r.include(dr);
		}
		if (r == null)
			return;
		double x0 = r.xMin(), x1 = r.xMax(), y0 = r.yMin(), y1 = r.yMax();
		if (x1 <= x0) {
			x0 -= 0.5 * Math.max(Math.abs(x0), 1);
			x1 = x0 + Math.max(Math.abs(x0), 1);
		}
		if (y1 <= y0) {
			double d = 0.5 * Math.max(Math.abs(y0), 1);
			y0 -= d;
			y1 += d;
		}
		parameters.setRange(x0, y0, x1, y1);
		parameters.update();
	}

	public void addChangeListener(ChangeListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells the containers to redraw.
	 */
	public void fireChangedEvent() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners))
			l.stateChanged(e);
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt) {
		fireChangedEvent();
	}

	/**
	 * A data set changed.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		fireChangedEvent();
	}

	/**
	 * Detaches the listeners and disposes the data.
	 */
	public void dispose() {
		parameters.removeChangedListener(this);
		for (ChartData d : new ArrayList<ChartData>(data)) {
			d.removeChangeListener(this);
			d.dispose();
		}
		listeners.clear();
	}

	public Object readResolve() {
		listeners = new ArrayList<ChangeListener>();
		data.owner = this;
		for (ChartData d : data)
			d.addChangeListener(this);
		parameters.addChangedListener(this);
		return this;
	}

	/**
	 * The data list: keeps the chart listening to the data sets it holds.
	 */
	private static class DataList extends ArrayList<ChartData> {
		private static final long serialVersionUID = 1L;
		transient Chart owner;

		private void attach(ChartData d) {
			if (d != null && owner != null)
				d.addChangeListener(owner);
		}

		private void detach(Object d) {
			if (d instanceof ChartData && owner != null)
				((ChartData) d).removeChangeListener(owner);
		}

		private void changed() {
			if (owner != null)
				owner.fireChangedEvent();
		}

		@Override
		public boolean add(ChartData d) {
			attach(d);
			boolean b = super.add(d);
			changed();
			return b;
		}

		@Override
		public void add(int i, ChartData d) {
			attach(d);
			super.add(i, d);
			changed();
		}

		@Override
		public boolean addAll(Collection<? extends ChartData> c) {
			for (ChartData d : c)
				attach(d);
			boolean b = super.addAll(c);
			changed();
			return b;
		}

		@Override
		public ChartData set(int i, ChartData d) {
			attach(d);
			ChartData old = super.set(i, d);
			detach(old);
			changed();
			return old;
		}

		@Override
		public ChartData remove(int i) {
			ChartData old = super.remove(i);
			detach(old);
			changed();
			return old;
		}

		@Override
		public boolean remove(Object o) {
			boolean b = super.remove(o);
			if (b) {
				detach(o);
				changed();
			}
			return b;
		}

		@Override
		public void clear() {
			for (ChartData d : this)
				detach(d);
			super.clear();
			changed();
		}
	}
}
