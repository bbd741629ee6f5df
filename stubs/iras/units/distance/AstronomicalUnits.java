// Working replacement of a framework unit class (the framework is not available here):
// one of the units DistanceUnits.getTypes() offers.
package iras.units.distance;

public class AstronomicalUnits extends DistanceUnits {
	private static final long serialVersionUID = 1L;

	@Override
	public double getMeters() {
		return 1.495978707e11;
	}

	@Override
	public String toString() {
		return "AU";
	}
}
