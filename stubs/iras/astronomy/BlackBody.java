// Working replacement of the framework class iras.astronomy.BlackBody (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy;

import iras.units.SI;

/**
 * Planck black body of a temperature.
 */
public class BlackBody {

	private final double T;

	public BlackBody(double T) {
		this.T = T;
	}

	/**
	 * @return the spectral radiance B_lambda (W m^-2 sr^-1 m^-1) at the wavelength (m)
	 */
	public double getValue(double wavelength) {
		if (T <= 0 || wavelength <= 0)
			return 0;
		double x = SI.h * SI.c / (wavelength * SI.k * T);
		return 2 * SI.h * SI.c * SI.c / Math.pow(wavelength, 5) / Math.expm1(x);
	}
}
