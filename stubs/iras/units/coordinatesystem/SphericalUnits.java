// Working replacement of the framework class iras.units.coordinatesystem.SphericalUnits (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.coordinatesystem;

/**
 * (r, phi, theta): phi the azimuth from +x in the xy plane, theta the polar angle from +z (radians).
 */
public class SphericalUnits extends CoordinateSystemUnits {
	private static final long serialVersionUID = 1L;

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String uName() {
		return "r";
	}

	@Override
	public String vName() {
		return "phi";
	}

	@Override
	public String wName() {
		return "theta";
	}
}
