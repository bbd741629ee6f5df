package midalix.events;

import telnoro.events.ShapeEvent;

import midalix.graphs.plots.ShapePlot;

/**
 * Fired by a plot when one of its settings changed, so the graphs using it plot again.
 */
public class PlotChangedEvent extends ShapeEvent<PlotChangedListener>
{
	private ShapePlot plot = null;

	public PlotChangedEvent()
	{
		super();
	}

	public void fireEvent(ShapePlot plot)
	{
		this.plot = plot;
		update();
	}

	public ShapePlot getPlot()
	{
		return plot;
	}

	@Override
	protected void update(PlotChangedListener l)
	{
		l.plotChanged(this);
	}
}
