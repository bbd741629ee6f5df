// Working replacement of the framework class iras.mathparser.Variable (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser;

import java.io.Serializable;

/**
 * A named value bound into functions. Functions keep the object and read getValue() at every
 * evaluation, so subclasses may compute their value. Variables are equal when their names are.
 */
public class Variable implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String name;
	private double value;

	public Variable(String name, double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Variable))
			return false;
		String n = ((Variable) o).getName();
		return name == null ? n == null : name.equals(n);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
