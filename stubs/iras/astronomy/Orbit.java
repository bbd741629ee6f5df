// Working replacement of the framework class iras.astronomy.Orbit (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy;

import iras.units.SI;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Kepler orbit of a body of mass M2 about a mass M1 fixed at the origin, given by the body's
 * position (m) and velocity (m/s) at a time (s). SI units throughout.
 */
public class Orbit implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double mu;
	private final double time;
	private double e;
	private double p; // semi-latus rectum
	private double n; // mean motion
	private double m0; // mean anomaly at time
	private Vector3d P, Q, W; // perifocal frame
	private boolean valid;

	public Orbit(double M1, double M2, Point3d pos, Vector3d vel) {
		this(M1, M2, pos, vel, 0);
	}

	public Orbit(double M1, double M2, Point3d pos, Vector3d vel, double time) {
		this.mu = SI.G * (M1 + M2);
		this.time = time;
		Vector3d r = new Vector3d(pos);
		Vector3d v = new Vector3d(vel);
		Vector3d h = new Vector3d();
		h.cross(r, v);
		double rl = r.length(), hl = h.length();
		valid = rl > 0 && hl > 0 && mu > 0;
		if (!valid)
			return;
		Vector3d ev = new Vector3d();
		ev.cross(v, h);
		ev.scale(1 / mu);
		Vector3d rh = new Vector3d(r);
		rh.scale(1 / rl);
		ev.sub(rh);
		e = ev.length();
		if (Math.abs(e - 1) < 1e-9)
			e = 1 + 1e-9;
		W = new Vector3d(h);
		W.normalize();
		P = e < 1e-10 ? rh : new Vector3d(ev);
		P.normalize();
		Q = new Vector3d();
		Q.cross(W, P);
		p = hl * hl / mu;
		double nu0 = Math.atan2(r.dot(Q), r.dot(P));
		double a = p / Math.abs(1 - e * e);
		n = Math.sqrt(mu / (a * a * a));
		if (e < 1) {
			double E0 = 2 * Math.atan(Math.sqrt((1 - e) / (1 + e)) * Math.tan(nu0 / 2));
			m0 = E0 - e * Math.sin(E0);
		} else {
			double F0 = 2 * atanh(Math.sqrt((e - 1) / (e + 1)) * Math.tan(nu0 / 2));
			m0 = e * Math.sinh(F0) - F0;
		}
	}

	private static double atanh(double x) {
		return 0.5 * Math.log((1 + x) / (1 - x));
	}

	/**
	 * @return the angle (degrees, 0..90) between the orbital plane and the xy plane
	 */
	public double getInclination() {
		if (!valid)
			return 0;
		return Math.toDegrees(Math.acos(Math.min(1, Math.abs(W.z))));
	}

	/**
	 * @return the body at time t (s), null before the orbit's time or for a degenerate orbit
	 */
	public OrbitalPoint getPointAtTime(double t) {
		if (!valid || t < time)
			return null;
		double M = m0 + n * (t - time);
		double nu;
		if (e < 1) {
			M = Math.IEEEremainder(M, 2 * Math.PI);
			double E = e < 0.8 ? M : Math.PI * Math.signum(M);
			for (int i = 0; i < 50; i++) {
				double d = (E - e * Math.sin(E) - M) / (1 - e * Math.cos(E));
				E -= d;
				if (Math.abs(d) < 1e-13)
					break;
			}
			nu = 2 * Math.atan2(Math.sqrt(1 + e) * Math.sin(E / 2), Math.sqrt(1 - e) * Math.cos(E / 2));
		} else {
			double F = Math.log(2 * Math.abs(M) / e + 1.8) * Math.signum(M);
			for (int i = 0; i < 100; i++) {
				double d = (e * Math.sinh(F) - F - M) / (e * Math.cosh(F) - 1);
				F -= d;
				if (Math.abs(d) < 1e-13)
					break;
			}
			nu = 2 * Math.atan(Math.sqrt((e + 1) / (e - 1)) * Math.tanh(F / 2));
		}
		return getPointAtTrueAnomaly(nu);
	}

	/**
	 * @return the body at the true anomaly nu (radians), null for a degenerate orbit
	 */
	public OrbitalPoint getPointAtTrueAnomaly(double nu) {
		if (!valid)
			return null;
		double c = Math.cos(nu), s = Math.sin(nu);
		double r = p / (1 + e * c);
		Point3d pos = new Point3d();
		pos.scaleAdd(r * c, P, pos);
		pos.scaleAdd(r * s, Q, pos);
		double k = Math.sqrt(mu / p);
		Vector3d vel = new Vector3d();
		vel.scaleAdd(-k * s, P, vel);
		vel.scaleAdd(k * (e + c), Q, vel);
		return new OrbitalPoint(pos, vel);
	}

	/**
	 * @return the time (s) at which the orbit was given
	 */
	public double getTime() {
		return time;
	}

	public double getEccentricity() {
		return e;
	}

	public void dispose() {
	}
}
