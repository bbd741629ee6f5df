// Working replacement of the framework class iras.astronomy.radiation.input.AtomicLine (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy.radiation.input;

import java.io.Serializable;

/**
 * One atomic transition: wavelength (m) and spontaneous emission coefficient A_ki (1/s).
 */
public class AtomicLine implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double w;
	private final double aki;

	public AtomicLine(double w, double aki) {
		this.w = w;
		this.aki = aki;
	}

	public double getW() {
		return w;
	}

	public double getAki() {
		return aki;
	}
}
