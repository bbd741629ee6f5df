// Working replacement of the framework class iras.mathparser.events.FunctionChangedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.events;

public interface FunctionChangedListener {
	public void functionChanged(FunctionChangedEvent evt);
}
