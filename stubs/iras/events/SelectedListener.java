// Working replacement of the framework class iras.events.SelectedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventListener;

public interface SelectedListener extends EventListener
{
	void selected(SelectedEvent evt);
}
