// Working replacement of the framework class iras.events.ModifierChangedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventObject;

/**
 * Sent by a modifier (the source) to its listeners when its settings changed.
 */
public class ModifierChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public ModifierChangedEvent(Object modifier)
	{
		super(modifier);
	}
}
