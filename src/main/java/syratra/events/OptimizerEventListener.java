package syratra.events;

/**
 * Listener told when an optimization round ended.
 */
public interface OptimizerEventListener
{
	public void optimizerEvent(OptimizerEvent evt);
}
