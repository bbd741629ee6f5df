package syratra.events;

import telnoro.events.ShapeEvent;

/**
 * Fired by the optimizer algorithms after each round and at the end of a run.
 */
public class OptimizerEvent extends ShapeEvent<OptimizerEventListener>
{
	public OptimizerEvent()
	{
		super();
	}

	public void fireEvent()
	{
		update();
	}

	@Override
	protected void update(OptimizerEventListener l)
	{
		l.optimizerEvent(this);
	}
}
