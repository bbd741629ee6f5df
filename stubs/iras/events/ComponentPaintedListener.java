// Working replacement of the framework class iras.events.ComponentPaintedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventListener;

public interface ComponentPaintedListener extends EventListener
{
	void componentPainted(ComponentPaintedEvent evt);
}
