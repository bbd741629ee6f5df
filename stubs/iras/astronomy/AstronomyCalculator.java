// Working replacement of the framework class iras.astronomy.AstronomyCalculator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy;

import iras.units.SI;

import javax.vecmath.Vector3d;

/**
 * Doppler shifts and stellar relations. Velocities of points are in km/s, velocities given with
 * wavelengths in m/s (positive = receding), wavelengths in metres, SI otherwise.
 */
public final class AstronomyCalculator {

	private static final double C_KMS = SI.c / 1000.0;

	private AstronomyCalculator() {
	}

	/**
	 * Relativistic Doppler factor (rest wavelength / observed wavelength) of a point moving with
	 * vel (km/s) seen along axis, the direction of a beam as the renderer casts it: from the
	 * observer into the scene (the light itself travels against it). Greater than 1 when the
	 * point moves against the axis (approaching the observer), below 1 when it recedes.
	 */
	public static double dopplerFactor(Vector3d vel, Vector3d axis) {
		double len = axis.length();
		if (len == 0)
			return 1;
		double bx = vel.x / C_KMS, by = vel.y / C_KMS, bz = vel.z / C_KMS;
		double b2 = bx * bx + by * by + bz * bz;
		if (b2 >= 1)
			return 1;
		double bCos = (bx * axis.x + by * axis.y + bz * axis.z) / len;
		double gamma = 1.0 / Math.sqrt(1 - b2);
		return 1.0 / (gamma * (1 + bCos));
	}

	/**
	 * @return the wavelength w observed from a source receding at v (m/s)
	 */
	public static double dopplerShift(double w, double v) {
		return w * (1 + v / SI.c);
	}

	/**
	 * @return the receding velocity (m/s) that moves the reference wavelength to w
	 */
	public static double inverseDopplerShift(double ref, double w) {
		return SI.c * (w - ref) / ref;
	}

	/**
	 * Stefan-Boltzmann luminosity (W) of a sphere of radius R (m) at temperature T (K).
	 */
	public static double getLuminosity(double T, double R) {
		return 4 * Math.PI * R * R * SI.sigma * Math.pow(T, 4);
	}

	public static double getTemperature(double L, double R) {
		return Math.pow(L / (4 * Math.PI * R * R * SI.sigma), 0.25);
	}

	public static double getRadius(double L, double T) {
		return Math.sqrt(L / (4 * Math.PI * SI.sigma * Math.pow(T, 4)));
	}

	/**
	 * Photons per second emitted above frequency freq (Hz) by a black body of radius R (m) and
	 * temperature T (K): 4 pi R^2 * pi * integral of B_nu / (h nu) from freq.
	 */
	public static double ionizingPhotons(double R, double T, double freq) {
		if (T <= 0 || R <= 0)
			return 0;
		double x0 = SI.h * freq / (SI.k * T);
		// integral from x0 to infinity of x^2/(e^x - 1) = sum over n of e^(-n x0)(x0^2/n + 2x0/n^2 + 2/n^3)
		double sum = 0;
		for (int n = 1; n <= 10000; n++) {
			double t = Math.exp(-n * x0) * (x0 * x0 / n + 2 * x0 / ((double) n * n) + 2 / ((double) n * n * n));
			sum += t;
			if (t < sum * 1e-12)
				break;
		}
		double kTh = SI.k * T / SI.h;
		double flux = 2 * Math.PI / (SI.c * SI.c) * kTh * kTh * kTh * sum; // photons s^-1 m^-2
		return 4 * Math.PI * R * R * flux;
	}
}
