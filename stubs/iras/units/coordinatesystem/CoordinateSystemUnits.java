// Working replacement of the framework class iras.units.coordinatesystem.CoordinateSystemUnits (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units.coordinatesystem;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Coordinate system of a triple. Type 0 Cartesian (x, y, z); type 1 spherical (r, phi, theta) with
 * phi the azimuth in the xy plane from +x and theta the polar angle from +z, both in radians.
 */
public abstract class CoordinateSystemUnits implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final CoordinateSystemUnits CartesianUnits = new CartesianUnits();
	public static final CoordinateSystemUnits SphericalUnits = new SphericalUnits();

	/**
	 * One instance of each system, for choosers.
	 */
	public static ArrayList<CoordinateSystemUnits> getTypes() {
		ArrayList<CoordinateSystemUnits> types = new ArrayList<CoordinateSystemUnits>();
		types.add(new CartesianUnits());
		types.add(new SphericalUnits());
		return types;
	}

	public abstract int getType();

	public abstract String uName();

	public abstract String vName();

	public abstract String wName();

	@Override
	public String toString() {
		return getClass().getSimpleName().replace("Units", "");
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CoordinateSystemUnits && ((CoordinateSystemUnits) o).getType() == getType();
	}

	@Override
	public int hashCode() {
		return getType();
	}

	/**
	 * Converts a point from one system to another (a new point is returned).
	 */
	public static Point3d convert(Point3d p, CoordinateSystemUnits from, CoordinateSystemUnits to) {
		Point3d c = toCartesian(p, from.getType());
		return fromCartesian(c, to.getType());
	}

	/**
	 * Converts the components of a vector located at point at (given in the from system).
	 */
	public static Vector3d convert(Vector3d v, Point3d at, CoordinateSystemUnits from, CoordinateSystemUnits to) {
		if (from.getType() == to.getType())
			return new Vector3d(v);
		Point3d c = toCartesian(at, from.getType());
		// components in the local basis of from -> Cartesian
		Vector3d[] b = basis(c, from.getType());
		Vector3d cart = new Vector3d();
		cart.scaleAdd(v.x, b[0], cart);
		cart.scaleAdd(v.y, b[1], cart);
		cart.scaleAdd(v.z, b[2], cart);
		// Cartesian -> local basis of to
		b = basis(c, to.getType());
		return new Vector3d(cart.dot(b[0]), cart.dot(b[1]), cart.dot(b[2]));
	}

	private static Point3d toCartesian(Point3d p, int type) {
		if (type == 1) {
			double st = Math.sin(p.z);
			return new Point3d(p.x * st * Math.cos(p.y), p.x * st * Math.sin(p.y), p.x * Math.cos(p.z));
		}
		return new Point3d(p);
	}

	private static Point3d fromCartesian(Point3d p, int type) {
		if (type == 1) {
			double r = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
			double theta = r == 0 ? 0 : Math.acos(Math.max(-1, Math.min(1, p.z / r)));
			return new Point3d(r, Math.atan2(p.y, p.x), theta);
		}
		return new Point3d(p);
	}

	/**
	 * Unit vectors of the system's components at Cartesian point c.
	 */
	private static Vector3d[] basis(Point3d c, int type) {
		if (type == 1) {
			double phi = Math.atan2(c.y, c.x);
			double r = Math.sqrt(c.x * c.x + c.y * c.y + c.z * c.z);
			double theta = r == 0 ? 0 : Math.acos(Math.max(-1, Math.min(1, c.z / r)));
			double sp = Math.sin(phi), cp = Math.cos(phi), st = Math.sin(theta), ct = Math.cos(theta);
			return new Vector3d[] { new Vector3d(st * cp, st * sp, ct), new Vector3d(-sp, cp, 0),
					new Vector3d(ct * cp, ct * sp, -st) };
		}
		return new Vector3d[] { new Vector3d(1, 0, 0), new Vector3d(0, 1, 0), new Vector3d(0, 0, 1) };
	}
}
