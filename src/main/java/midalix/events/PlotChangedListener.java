package midalix.events;

/**
 * Listener for changes of a plot's settings.
 */
public interface PlotChangedListener
{
	public void plotChanged(PlotChangedEvent evt);
}
