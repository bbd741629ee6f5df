// Working replacement of the framework class iras.units.distance.KiloParsecs (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.distance;

public class KiloParsecs extends DistanceUnits {
	private static final long serialVersionUID = 1L;

	@Override
	public double getMeters() {
		return 3.0856775814913673e19;
	}

	@Override
	public String toString() {
		return "kpc";
	}
}
