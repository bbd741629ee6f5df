// Working replacement of the framework class iras.units.coordinatesystem.CartesianUnits (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.coordinatesystem;

public class CartesianUnits extends CoordinateSystemUnits {
	private static final long serialVersionUID = 1L;

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String uName() {
		return "x";
	}

	@Override
	public String vName() {
		return "y";
	}

	@Override
	public String wName() {
		return "z";
	}
}
