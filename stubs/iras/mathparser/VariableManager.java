// Working replacement of the framework class iras.mathparser.VariableManager (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser;

import iras.mathparser.events.VariableChangedEvent;
import iras.mathparser.events.VariableChangedListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the global (worksheet) variables. Functions resolve names they have not bound
 * themselves against it.
 */
public class VariableManager implements VariableChangedListener {

	private static VariableManager ref = null;

	private final CopyOnWriteArrayList<GlobalVariable> variables = new CopyOnWriteArrayList<GlobalVariable>();
	private final ArrayList<VariableChangedListener> listeners = new ArrayList<VariableChangedListener>();

	private VariableManager() {
	}

	public static synchronized VariableManager instance() {
		if (ref == null)
			ref = new VariableManager();
		return ref;
	}

	public void clear() {
		for (GlobalVariable v : variables)
			v.removeChangedListener(this);
		variables.clear();
	}

	public void addVariable(GlobalVariable v) {
		if (v == null)
			return;
		variables.remove(v);
		variables.add(v);
		v.addChangedListener(this);
	}

	/**
	 * @return the valid global variable of that name, or null
	 */
	public GlobalVariable getVariable(String name) {
		for (GlobalVariable v : variables)
			if (name.equals(v.getName()) && v.isActive())
				return v;
		return null;
	}

	public ArrayList<GlobalVariable> getVariables() {
		return new ArrayList<GlobalVariable>(variables);
	}

	public void addChangedListener(VariableChangedListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removeChangedListener(VariableChangedListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells the listeners that the variables changed.
	 */
	public void update() {
		fire(new VariableChangedEvent(null));
	}

	@Override
	public void variableChanged(VariableChangedEvent evt) {
		fire(evt);
	}

	private void fire(VariableChangedEvent evt) {
		for (VariableChangedListener l : new ArrayList<VariableChangedListener>(listeners))
			l.variableChanged(evt);
	}
}
