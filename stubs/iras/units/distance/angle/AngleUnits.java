// Working replacement of the framework class iras.units.distance.angle.AngleUnits (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.distance.angle;

import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.KiloParsecs;

/**
 * An angle on the sky used as a length: length = distance of the object * angle (small angles).
 */
public abstract class AngleUnits extends DistanceUnits {
	private static final long serialVersionUID = 1L;

	private Distance distance = new Distance(1.0, new KiloParsecs());

	/**
	 * @return radians in one unit
	 */
	public abstract double getRadians();

	public void setDistance(Distance distance) {
		if (distance != null)
			this.distance = distance.copy();
	}

	public Distance getDistance() {
		return distance;
	}

	@Override
	public double getMeters() {
		return distance.getMeters() * getRadians();
	}
}
