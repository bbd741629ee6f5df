// Working replacement of the framework class iras.events.ModifierChangedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventListener;

public interface ModifierChangedListener extends EventListener
{
	void modifierChanged(ModifierChangedEvent evt);
}
