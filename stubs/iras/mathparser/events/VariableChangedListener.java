// Working replacement of the framework class iras.mathparser.events.VariableChangedListener (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.events;

public interface VariableChangedListener {
	public void variableChanged(VariableChangedEvent evt);
}
