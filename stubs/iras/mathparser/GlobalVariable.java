// Working replacement of the framework class iras.mathparser.GlobalVariable (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser;

import iras.mathparser.events.VariableChangedEvent;
import iras.mathparser.events.VariableChangedListener;

import java.util.ArrayList;

/**
 * A worksheet variable: kept in the VariableManager, visible by name to every function, and
 * announcing its changes to its listeners.
 */
public class GlobalVariable extends Variable {
	private static final long serialVersionUID = 1L;

	private transient ArrayList<VariableChangedListener> listeners = new ArrayList<VariableChangedListener>();
	private boolean valid = true;

	public GlobalVariable(String name, double value) {
		super(name, value);
	}

	public void addChangedListener(VariableChangedListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removeChangedListener(VariableChangedListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells the listeners that this variable changed.
	 */
	public void update() {
		VariableChangedEvent evt = new VariableChangedEvent(this);
		for (VariableChangedListener l : new ArrayList<VariableChangedListener>(listeners))
			l.variableChanged(evt);
	}

	/**
	 * false marks the variable as removed.
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * @return false once the variable was removed (setValid(false))
	 */
	public final boolean isActive() {
		return valid;
	}

	public void dispose() {
		listeners.clear();
	}

	protected Object readResolve() {
		listeners = new ArrayList<VariableChangedListener>();
		return this;
	}
}
