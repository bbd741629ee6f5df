// Working replacement of the framework class iras.mathparser.functions.VectorFunction (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.functions;

import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Three component functions (u, v, w) over a coordinate system. Callers bind the variables u, v
 * and w to the point in getUnits() before evaluating a component.
 */
public class VectorFunction implements Serializable {
	private static final long serialVersionUID = 1L;

	private HybridFunction[] functions = { new HybridFunction(), new HybridFunction(), new HybridFunction() };
	private CoordinateSystemUnits units = CoordinateSystemUnits.CartesianUnits;
	private transient ArrayList<FunctionChangedListener> listeners = new ArrayList<FunctionChangedListener>();

	/**
	 * @param index 0, 1 or 2 for u, v, w
	 */
	public HybridFunction getFunction(int index) {
		return functions[index];
	}

	public CoordinateSystemUnits getUnits() {
		return units;
	}

	public void setUnits(CoordinateSystemUnits units) {
		if (units != null)
			this.units = units;
	}

	public void copy(VectorFunction f) {
		if (f == null || f == this)
			return;
		for (int i = 0; i < 3; i++)
			functions[i].copy(f.functions[i]);
		units = f.units;
	}

	public void addChangedListener(FunctionChangedListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removeChangedListener(FunctionChangedListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells the listeners that a component or the units were edited.
	 */
	public void fireChangedEvent() {
		FunctionChangedEvent evt = new FunctionChangedEvent(this);
		for (FunctionChangedListener l : new ArrayList<FunctionChangedListener>(listeners))
			l.functionChanged(evt);
	}

	private Object readResolve() {
		listeners = new ArrayList<FunctionChangedListener>();
		return this;
	}
}
