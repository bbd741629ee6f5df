// Working replacement of the framework class iras.events.ToolSelectedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.util.EventListener;

public interface ToolSelectedListener extends EventListener
{
	void toolSelected(ToolSelectedEvent evt);
}
