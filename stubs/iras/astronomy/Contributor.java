// Working replacement of the framework class iras.astronomy.Contributor (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy;

import java.io.Serializable;

/**
 * The share of a band's intensity that one source (a species or a particle system) gave.
 */
public class Contributor implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Object source;
	private double value;

	public Contributor(Object source, double value) {
		this.source = source;
		this.value = value;
	}

	public Contributor(Contributor c) {
		this(c.source, c.value);
	}

	public Object getSource() {
		return source;
	}

	/**
	 * @return true when this is the share of the given source (same object, or same name)
	 */
	public boolean isSource(Object o) {
		if (o == null || source == null)
			return false;
		return o == source || o.equals(source) || o.toString().equals(source.toString());
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void addValue(double v) {
		value += v;
	}

	public void scaleValue(double s) {
		value *= s;
	}
}
