package shape3d.events;

/**
 * Listener notified when a {@link shape3d.helpers.ShapeHelper} changes its shape.
 */
public interface HelperChangedListener
{
	public void helperChanged(HelperChangedEvent evt);
}
