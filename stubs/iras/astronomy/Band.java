// Working replacement of the framework class iras.astronomy.Band (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy;

import iras.misc.Range;
import iras.units.SI;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One wavelength band of a beam: the interval [minW, maxW] (m), its intensity and optical depth,
 * and optionally the shares of the sources that contributed to it.
 */
public class Band implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double minW;
	private final double maxW;
	private double intensity = 0;
	private double tau = 0;
	private ArrayList<Contributor> contributors = null;

	public Band(double minW, double maxW) {
		this.minW = Math.min(minW, maxW);
		this.maxW = Math.max(minW, maxW);
	}

	public Band(Band b) {
		this(b.minW, b.maxW);
		intensity = b.intensity;
		tau = b.tau;
		if (b.contributors != null) {
			contributors = new ArrayList<Contributor>();
			for (Contributor c : b.contributors)
				contributors.add(new Contributor(c));
		}
	}

	/**
	 * @return the centre wavelength (m)
	 */
	public double getWavelength() {
		return 0.5 * (minW + maxW);
	}

	public double getMinWavelength() {
		return minW;
	}

	public double getMaxWavelength() {
		return maxW;
	}

	/**
	 * @return the width in wavelength (m)
	 */
	public double getWidth() {
		return maxW - minW;
	}

	/**
	 * @return the width in frequency (Hz)
	 */
	public double getFreqWidth() {
		if (minW <= 0)
			return 0;
		return SI.c / minW - SI.c / maxW;
	}

	public double getIntensity() {
		return intensity;
	}

	public synchronized void setIntensity(double intensity) {
		this.intensity = intensity;
	}

	public synchronized void addIntensity(double value) {
		intensity += value;
	}

	public synchronized void scaleIntensity(double s) {
		intensity *= s;
	}

	public double getTau() {
		return tau;
	}

	public synchronized void setTau(double tau) {
		this.tau = tau;
	}

	/**
	 * @return the sources' shares, null when none were recorded
	 */
	public ArrayList<Contributor> getContributors() {
		return contributors;
	}

	/**
	 * Adds value to the share of the source.
	 */
	public synchronized void addContributor(Object source, double value) {
		if (contributors == null)
			contributors = new ArrayList<Contributor>();
		for (Contributor c : contributors)
			if (c.isSource(source)) {
				c.addValue(value);
				return;
			}
		contributors.add(new Contributor(source, value));
	}

	/**
	 * Adds the intensity and the shares of another band.
	 */
	public synchronized void add(Band b) {
		intensity += b.intensity;
		if (b.contributors != null)
			for (Contributor c : b.contributors)
				addContributor(c.getSource(), c.getValue());
	}

	/**
	 * Line-of-sight velocity (km/s, positive = receding) at which the reference wavelength is seen
	 * at wavelength w, by the convention set with Beam.setType (0 wavelength, 1 frequency).
	 */
	static double velocity(double w, double refW) {
		if (Beam.getType() == 1)
			return SI.c * (1 - refW / w) / 1000.0;
		return AstronomyCalculator.inverseDopplerShift(refW, w) / 1000.0;
	}

	/**
	 * @return the velocity (km/s) of the band centre relative to the reference wavelength
	 */
	public double getVelocity(double refW) {
		return velocity(getWavelength(), refW);
	}

	/**
	 * @return the velocities (km/s) of the band edges as the x range
	 */
	public Range getVelocityRange(double refW) {
		double v0 = velocity(minW, refW);
		double v1 = velocity(maxW, refW);
		return new Range(Math.min(v0, v1), Math.max(v0, v1), 0, 0);
	}

	/**
	 * @return the fraction of the band's velocity extent inside [vMin, vMax] (km/s)
	 */
	public double getVelocityFraction(double refW, double vMin, double vMax) {
		Range r = getVelocityRange(refW);
		double lo = Math.max(r.xMin(), Math.min(vMin, vMax));
		double hi = Math.min(r.xMax(), Math.max(vMin, vMax));
		if (hi <= lo)
			return 0;
		double w = r.xMax() - r.xMin();
		return w <= 0 ? 1 : (hi - lo) / w;
	}

	/**
	 * The intensity in other units; area is the emitting area (m^2) for the per-area units.
	 * "W/sr" as held, "W/sr/m" per wavelength, "W/sr/Hz/m^2" per frequency and area, "Tmb" the
	 * Rayleigh-Jeans brightness temperature (K).
	 */
	public double getIntensity(String units, double area) {
		return convert(intensity, units, area);
	}

	/**
	 * The share of one source, in the given units (0 when it gave nothing).
	 */
	public double getIntensity(Object contributor, String units, double area) {
		ArrayList<Contributor> list = contributors;
		if (list == null)
			return 0;
		for (Contributor c : list)
			if (c.isSource(contributor))
				return convert(c.getValue(), units, area);
		return 0;
	}

	private double convert(double I, String units, double area) {
		if (units == null || units.equals("W/sr"))
			return I;
		if (units.equals("W/sr/m"))
			return I / getWidth();
		double iNu = I / (getFreqWidth() * area);
		if (units.equals("W/sr/Hz/m^2"))
			return iNu;
		if (units.equals("Tmb")) {
			double nu = SI.c / getWavelength();
			return iNu * SI.c * SI.c / (2 * SI.k * nu * nu);
		}
		return I;
	}
}
