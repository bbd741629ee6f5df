// Working replacement of the framework class iras.events.ToolSelectedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import iras.tools.Tool;

import java.util.EventObject;

/**
 * Sent by the ToolManager when a tool was selected (the tool may be null = none).
 */
public class ToolSelectedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final transient Tool tool;

	public ToolSelectedEvent(Object manager, Tool tool)
	{
		super(manager);
		this.tool = tool;
	}

	public Tool getTool() { return tool; }
}
