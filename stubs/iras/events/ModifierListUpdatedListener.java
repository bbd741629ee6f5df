// Working replacement of the framework class iras.events.ModifierListUpdatedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventListener;

public interface ModifierListUpdatedListener extends EventListener
{
	void modifierListUpdated(ModifierListUpdatedEvent evt);
}
