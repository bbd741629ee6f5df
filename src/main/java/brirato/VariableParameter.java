package brirato;

import java.io.ObjectStreamException;
import java.io.Serializable;

import brirato.events.VariableParameterChangedEvent;
import brirato.events.VariableParameterChangedListener;

/**
 * One numeric setting of a VariableObject, named by an id unique within its parent. Two parameters
 * are equal when they have the same parent object and the same id. updateParent() applies the
 * value to the parent and tells the listeners.
 */
public class VariableParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private VariableObject parent = null;
	private String id = null;
	private double value = 0;

	private transient VariableParameterChangedEvent evt = new VariableParameterChangedEvent();

	public VariableParameter(VariableObject parent, String id, double value) {
		this.parent = parent;
		this.id = id;
		this.value = value;
	}

	public VariableParameter(VariableObject parent, String id) {
		this(parent, id, 0);
	}

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public double getValue() { return value; }

	public void setValue(double value) { this.value = value; }

	public VariableObject getParent() { return parent; }

	public void setParent(VariableObject parent) { this.parent = parent; }

	/** Copies parent, id and value of the given parameter into this one */
	public void copy(VariableParameter param) {
		this.parent = param.parent;
		this.id = param.id;
		this.value = param.value;
	}

	public VariableParameter copy() {
		VariableParameter param = new VariableParameter(parent, id, value);
		param.copy(this);
		return param;
	}

	/** Applies this parameter to its parent and tells the listeners */
	public void updateParent() {
		if (parent != null)
			parent.setVariableParameter(this);
		getEvent().fireEvent(this);
	}

	public void addChangedListener(VariableParameterChangedListener l) {
		getEvent().addEventListener(l);
	}

	public void removeChangedListener(VariableParameterChangedListener l) {
		getEvent().removeEventListener(l);
	}

	private VariableParameterChangedEvent getEvent() {
		if (evt == null)
			evt = new VariableParameterChangedEvent();
		return evt;
	}

	protected Object readResolve() throws ObjectStreamException {
		evt = new VariableParameterChangedEvent();
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof VariableParameter))
			return false;
		VariableParameter p = (VariableParameter) o;
		return p.parent == parent && (id == null ? p.id == null : id.equals(p.id));
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(parent) * 31 + (id == null ? 0 : id.hashCode());
	}

	@Override
	public String toString() {
		return id;
	}
}
