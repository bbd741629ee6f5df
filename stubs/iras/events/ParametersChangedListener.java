// Working replacement of the framework class iras.events.ParametersChangedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventListener;

public interface ParametersChangedListener extends EventListener
{
	void parametersChanged(ParametersChangedEvent evt);
}
