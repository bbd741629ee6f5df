package evnetia.events;

/**
 * Listener for changes of the math worksheet's variable list.
 */
public interface VariableEventListener {
	public void variableEvent(VariableEvent evt);
}
