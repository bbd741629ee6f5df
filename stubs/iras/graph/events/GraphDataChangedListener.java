// Working replacement of the framework class iras.graph.events.GraphDataChangedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.graph.events;

public interface GraphDataChangedListener {
	public void graphDataChanged(GraphDataChangedEvent evt);
}
