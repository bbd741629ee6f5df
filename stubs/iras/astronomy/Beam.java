// Working replacement of the framework class iras.astronomy.Beam (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy;

import iras.misc.Range;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A ray of light (origin, direction of travel) split into equal wavelength bands between minW and
 * maxW (m).
 */
public class Beam implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Velocity convention of the bands: 0 wavelength (optical), 1 frequency (radio) */
	private static int type = 0;

	private Point3d origin;
	private Vector3d direction;
	private double minW;
	private double maxW;
	private Band[] bands;

	public Beam(Point3d origin, Vector3d dir, double minW, double maxW, int numBands) {
		this.origin = new Point3d(origin);
		this.direction = new Vector3d(dir);
		this.minW = Math.min(minW, maxW);
		this.maxW = Math.max(minW, maxW);
		int n = Math.max(numBands, 1);
		bands = new Band[n];
		double dw = (this.maxW - this.minW) / n;
		for (int i = 0; i < n; i++)
			bands[i] = new Band(this.minW + i * dw, this.minW + (i + 1) * dw);
	}

	public Beam(Beam b) {
		origin = new Point3d(b.origin);
		direction = new Vector3d(b.direction);
		minW = b.minW;
		maxW = b.maxW;
		bands = new Band[b.bands.length];
		for (int i = 0; i < bands.length; i++)
			bands[i] = new Band(b.bands[i]);
	}

	public Beam copy() {
		return new Beam(this);
	}

	/**
	 * Sets the velocity convention of all bands: 0 wavelength, 1 frequency.
	 */
	public static void setType(int t) {
		type = t;
	}

	public static int getType() {
		return type;
	}

	public Band[] getBands() {
		return bands;
	}

	/**
	 * @return the bands whose centre lies in [minW, maxW]
	 */
	public ArrayList<Band> getBands(double minW, double maxW) {
		ArrayList<Band> list = new ArrayList<Band>();
		for (Band b : bands)
			if (b.getWavelength() >= minW && b.getWavelength() <= maxW)
				list.add(b);
		return list;
	}

	public int numBands() {
		return bands.length;
	}

	/**
	 * @return the wavelength range as the x range
	 */
	public Range getRange() {
		return new Range(minW, maxW, 0, 0);
	}

	/**
	 * @return the band holding the wavelength, -1 outside the beam's range
	 */
	public int getBandIndex(double w) {
		if (!(w >= minW && w <= maxW))
			return -1;
		int i = (int) ((w - minW) / (maxW - minW) * bands.length);
		return Math.min(Math.max(i, 0), bands.length - 1);
	}

	/**
	 * @return the total intensity of the bands
	 */
	public double getIntensity() {
		double s = 0;
		for (Band b : bands)
			s += b.getIntensity();
		return s;
	}

	/**
	 * @return the mean optical depth of the bands
	 */
	public double getTau() {
		double s = 0;
		for (Band b : bands)
			s += b.getTau();
		return s / bands.length;
	}

	public Point3d getOrigin() {
		return origin;
	}

	public void setOrigin(Point3d origin) {
		this.origin = origin;
	}

	public Vector3d getDirection() {
		return direction;
	}

	public void setDirection(Vector3d direction) {
		this.direction = direction;
	}

	public void scaleIntensity(double s) {
		for (Band b : bands)
			b.scaleIntensity(s);
	}

	/**
	 * Adds another beam band by band (same layout).
	 */
	public void add(Beam b) {
		int n = Math.min(bands.length, b.bands.length);
		for (int i = 0; i < n; i++)
			bands[i].add(b.bands[i]);
	}

	public void dispose() {
		for (Band b : bands)
			if (b.getContributors() != null)
				b.getContributors().clear();
	}
}
