// Working replacement of the framework class iras.graph.events.GraphDataChangedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.graph.events;

import java.util.EventObject;

/**
 * Sent when a graph's data changed.
 */
public class GraphDataChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public GraphDataChangedEvent(Object source) {
		super(source);
	}
}
