// Working replacement of a framework unit class (the framework is not available here):
// one of the units DistanceUnits.getTypes() offers.
package iras.units.distance.angle;

public class ArcSeconds extends AngleUnits {
	private static final long serialVersionUID = 1L;

	@Override
	public double getRadians() {
		return Math.PI / (180.0 * 3600.0);
	}

	@Override
	public String toString() {
		return "arcsec";
	}
}
