// Working replacement of the framework class qdx.render.cameras.events.CameraEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package qdx.render.cameras.events;

import java.util.EventObject;

/**
 * A render camera (the source) changed.
 */
public class CameraEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public CameraEvent(Object camera)
	{
		super(camera);
	}
}
