// Working replacement of the framework class iras.events.ModifierListUpdatedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import iras.modifiers.ModifierList;

import java.util.EventObject;

/**
 * Sent by a modifier list when it changed. The status tells what happened (3 = the content of a
 * modifier changed; other values = the list itself changed).
 */
public class ModifierListUpdatedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final int status;

	public ModifierListUpdatedEvent(ModifierList list, int status)
	{
		super(list);
		this.status = status;
	}

	public ModifierList getModifierList() { return (ModifierList)getSource(); }

	public int getStatus() { return status; }
}
