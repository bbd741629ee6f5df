// Working replacement of the framework class iras.units.distance.Distance (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.distance;

import java.io.Serializable;

/**
 * A length with its unit (e.g. the distance of the object).
 */
public class Distance implements Serializable {
	private static final long serialVersionUID = 1L;

	private double value;
	private DistanceUnits units;

	public Distance(double value, DistanceUnits units) {
		this.value = value;
		this.units = units;
	}

	public Distance copy() {
		return new Distance(value, units);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public DistanceUnits getUnits() {
		return units;
	}

	public void setUnits(DistanceUnits units) {
		this.units = units;
	}

	/**
	 * @return the length in metres
	 */
	public double getMeters() {
		return value * units.getMeters();
	}

	@Override
	public String toString() {
		return value + " " + units;
	}
}
