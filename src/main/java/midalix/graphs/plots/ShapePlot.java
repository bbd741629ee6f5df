package midalix.graphs.plots;

import java.io.Serializable;

import javax.swing.JPanel;

import midalix.events.PlotChangedEvent;
import midalix.events.PlotChangedListener;

/**
 * Base of all plots. The listeners are kept in a transient event, so copies and saved projects do
 * not carry the graphs along; it is created again on first use.
 */
public abstract class ShapePlot implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient PlotChangedEvent evt = null;

	/** Returns the panel that edits this plot */
	public abstract JPanel getChildPanel();

	public void addChangedListener(PlotChangedListener l)
	{
		getEvent().addEventListener(l);
	}

	public void removeChangedListener(PlotChangedListener l)
	{
		getEvent().removeEventListener(l);
	}

	/**
	 * Tells the listeners that a setting of this plot changed. The plot panels call it after an
	 * edit.
	 */
	public void fireChangedEvent()
	{
		getEvent().fireEvent(this);
	}

	private PlotChangedEvent getEvent()
	{
		if (evt == null)
			evt = new PlotChangedEvent();
		return evt;
	}
}
