// Working replacement of the framework class iras.mathparser.events.VariableChangedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.events;

import iras.mathparser.Variable;

public class VariableChangedEvent {

	private final Variable variable;

	public VariableChangedEvent(Variable variable) {
		this.variable = variable;
	}

	/**
	 * @return the changed variable (null when the whole set changed)
	 */
	public Variable getVariable() {
		return variable;
	}
}
