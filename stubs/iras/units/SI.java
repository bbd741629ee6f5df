// Working replacement of the framework class iras.units.SI (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.units;

/**
 * Physical constants in SI units.
 */
public final class SI {

	/** Speed of light (m/s) */
	public static final double c = 2.99792458e8;
	/** Gravitational constant (m^3 kg^-1 s^-2) */
	public static final double G = 6.67430e-11;
	/** Planck constant (J s) */
	public static final double h = 6.62607015e-34;
	/** Electron volt (J) */
	public static final double eV = 1.602176634e-19;
	/** Boltzmann constant (J/K) */
	public static final double k = 1.380649e-23;
	/** Stefan-Boltzmann constant (W m^-2 K^-4) */
	public static final double sigma = 5.670374419e-8;

	private SI() {
	}
}
