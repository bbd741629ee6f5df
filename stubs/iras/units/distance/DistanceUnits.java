// Working replacement of the framework class iras.units.distance.DistanceUnits (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.distance;

import iras.units.distance.angle.ArcSeconds;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A length unit, known by the number of metres in one unit.
 */
public abstract class DistanceUnits implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * @return metres in one unit
	 */
	public abstract double getMeters();

	/**
	 * @return the short name of the unit (axis labels)
	 */
	@Override
	public abstract String toString();

	/**
	 * Converts a value between two units.
	 */
	public static double convert(double value, DistanceUnits from, DistanceUnits to) {
		if (from == null || to == null || from.equals(to))
			return value;
		return value * from.getMeters() / to.getMeters();
	}

	/**
	 * One instance of each unit offered to the user.
	 */
	public static ArrayList<DistanceUnits> getTypes() {
		ArrayList<DistanceUnits> types = new ArrayList<DistanceUnits>();
		types.add(new Meters());
		types.add(new AstronomicalUnits());
		types.add(new KiloParsecs());
		types.add(new ArcSeconds());
		return types;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
