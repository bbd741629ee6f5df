// Working replacement of the framework class iras.units.distance.Meters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.distance;

public class Meters extends DistanceUnits {
	private static final long serialVersionUID = 1L;

	@Override
	public double getMeters() {
		return 1.0;
	}

	@Override
	public String toString() {
		return "m";
	}
}
