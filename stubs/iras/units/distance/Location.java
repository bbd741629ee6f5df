// Working replacement of the framework class iras.units.distance.Location (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.distance;

import javax.vecmath.Point3d;

/**
 * A point with the unit of its coordinates.
 */
public class Location {

	private final Point3d p;
	private final DistanceUnits units;

	public Location(double x, double y, double z, DistanceUnits units) {
		p = new Point3d(x, y, z);
		this.units = units;
	}

	public double getX() {
		return p.x;
	}

	public double getY() {
		return p.y;
	}

	public double getZ() {
		return p.z;
	}

	public DistanceUnits getUnits() {
		return units;
	}

	/**
	 * @return a copy of the point converted to the given units
	 */
	public Point3d get(DistanceUnits to) {
		return new Point3d(DistanceUnits.convert(p.x, units, to), DistanceUnits.convert(p.y, units, to),
				DistanceUnits.convert(p.z, units, to));
	}
}
