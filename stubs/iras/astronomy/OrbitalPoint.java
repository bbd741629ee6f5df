// Working replacement of the framework class iras.astronomy.OrbitalPoint (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A point on an orbit with its velocity and density.
 */
public class OrbitalPoint extends Point3d {
	private static final long serialVersionUID = 1L;

	private Vector3d velocity = new Vector3d();
	private double density = 1.0;

	public OrbitalPoint() {
		super();
	}

	public OrbitalPoint(Point3d p, Vector3d v) {
		super(p);
		velocity.set(v);
	}

	/**
	 * @return the live velocity vector
	 */
	public Vector3d getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector3d v) {
		velocity = new Vector3d(v);
	}

	public double getDensity() {
		return density;
	}

	public void setDensity(double density) {
		this.density = density;
	}

	public void dispose() {
	}
}
