package shape3d.events;

import shape3d.helpers.ShapeHelper;

import telnoro.events.ShapeEvent;

/**
 * Fired by a {@link ShapeHelper} when its shape changes. One event object is reused, so listeners
 * read the helper inside helperChanged.
 */
public class HelperChangedEvent extends ShapeEvent<HelperChangedListener>
{
	private ShapeHelper helper = null;

	public HelperChangedEvent()
	{
		super();
	}

	public void fireEvent(ShapeHelper helper)
	{
		this.helper = helper;
		update();
	}

	public ShapeHelper getHelper()
	{
		return helper;
	}

	@Override
	protected void update(HelperChangedListener l)
	{
		l.helperChanged(this);
	}
}
