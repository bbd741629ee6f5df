// Working replacement of the framework class iras.mathparser.events.FunctionChangedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.events;

public class FunctionChangedEvent {

	private final Object function;

	public FunctionChangedEvent(Object function) {
		this.function = function;
	}

	/**
	 * @return the function that changed
	 */
	public Object getFunction() {
		return function;
	}
}
