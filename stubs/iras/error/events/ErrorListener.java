// Working replacement of the framework class iras.error.events.ErrorListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.error.events;

import java.util.EventListener;

public interface ErrorListener extends EventListener
{
	void errorEvent(ErrorEvent evt);
}
