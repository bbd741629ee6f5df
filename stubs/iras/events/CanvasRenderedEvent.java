// Working replacement of the framework class iras.events.CanvasRenderedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventObject;

/**
 * Sent after a Java 3D canvas finished rendering a frame (the source is the canvas), so
 * listeners can draw an overlay.
 */
public class CanvasRenderedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public CanvasRenderedEvent(Object canvas)
	{
		super(canvas);
	}
}
