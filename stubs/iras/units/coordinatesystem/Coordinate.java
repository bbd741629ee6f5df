// Working replacement of the framework class iras.units.coordinatesystem.Coordinate (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.coordinatesystem;

import javax.vecmath.Point3d;

/**
 * A point that knows its coordinate system.
 */
public class Coordinate extends Point3d {
	private static final long serialVersionUID = 1L;

	private CoordinateSystemUnits units = CoordinateSystemUnits.CartesianUnits;

	/** A Cartesian point */
	public Coordinate(double x, double y, double z) {
		super(x, y, z);
	}

	/** A Cartesian point */
	public Coordinate(Point3d p) {
		super(p);
	}

	public Coordinate(Coordinate c) {
		super(c);
		units = c.units;
	}

	public CoordinateSystemUnits getUnits() {
		return units;
	}

	/**
	 * @return a copy of this point in the given system
	 */
	public Point3d get(CoordinateSystemUnits to) {
		return CoordinateSystemUnits.convert(this, units, to);
	}

	/**
	 * Converts this point in place to the given system.
	 */
	public void convert(CoordinateSystemUnits to) {
		set(get(to));
		units = to;
	}
}
