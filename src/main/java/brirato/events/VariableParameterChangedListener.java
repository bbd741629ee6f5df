/*
 * Callback for a VariableParameter whose value was applied to its parent.
 */
package brirato.events;

public interface VariableParameterChangedListener {

	public void variableParameterChanged(VariableParameterChangedEvent evt);
}
