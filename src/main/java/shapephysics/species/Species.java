package shapephysics.species;

import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.parameters.Parameters;

import java.awt.Color;
import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A kind of matter in a particle system: it turns a point's density and temperature into the
 * emission, absorption and scattering coefficients per band of a render.
 */
public abstract class Species extends Parameters implements VariableObject {

	private static final long serialVersionUID = 1L;

	/** Hydrogen ionization energy (J), electron mass (kg), Boltzmann and Planck constants (SI). */
	protected static final double E_ION = 2.1798724e-18;
	protected static final double M_E = 9.10938e-31;
	protected static final double K_B = 1.380649e-23;
	protected static final double H = 6.62607015e-34;

	private String name = "";
	private boolean disabled = false;
	private double densityFraction = 1.0;
	private boolean overrideColor = false;
	private Color3d color = new Color3d(Color.white);

	public Species() {
		setDefault();
	}

	@Override
	public void setDefault() {
		disabled = false;
		densityFraction = 1.0;
		overrideColor = false;
		color = new Color3d(Color.white);
	}

	@Override
	public void copy(Parameters p) {
		if (!(p instanceof Species)) return;
		Species s = (Species) p;
		name = s.name;
		disabled = s.disabled;
		densityFraction = s.densityFraction;
		overrideColor = s.overrideColor;
		color = new Color3d(s.color);
		update();
	}

	/**
	 * Called at the start of each render; species holding per-render data drop it here.
	 */
	public void reset() {
	}

	/**
	 * Splits the number density n (m^-3) at temperature T (K) into neutral, electron and proton
	 * densities, with the hydrogen ionization fraction from the Saha equation.
	 */
	public double[] getNe(double n, double T) {
		if (!(n > 0) || !(T > 0)) {
			// No density, or no (or an undefined) temperature: nothing is ionized.
			return new double[] { (n > 0) ? n : 0, 0, 0 };
		}
		double s = Math.pow(2 * Math.PI * M_E * K_B * T / (H * H), 1.5) * Math.exp(-E_ION / (K_B * T)) / n;
		// x^2/(1-x) = s, so x = (-s + sqrt(s^2 + 4s)) / 2
		double x = (s > 1e8) ? 1.0 : (-s + Math.sqrt(s * s + 4 * s)) / 2.0;
		double ni = x * n;
		return new double[] { n - ni, ni, ni };
	}

	/**
	 * Returns {j, k_a, k_s} per band of template for point p (rows may be fewer or null), or null
	 * when the species does not contribute.
	 */
	public abstract double[][] getCoefficients(Beam template, VolumePoint p, double nn, double ne, double np);

	public boolean setVariableParameter(VariableParameter param) {
		if (param.getId().equals(name + ".fraction")) {
			setDensityFraction(param.getValue());
			update();
		}
		return true;
	}

	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> list = new ArrayList<VariableParameter>();
		list.add(new VariableParameter(this, name + ".fraction", densityFraction));
		return list;
	}

	@Override
	public String toString() {
		return name;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isDisabled() { return disabled; }
	public void setDisabled(boolean disabled) { this.disabled = disabled; }
	public double getDensityFraction() { return densityFraction; }
	public void setDensityFraction(double f) { this.densityFraction = f; }
	public boolean isOverrideColor() { return overrideColor; }
	public void setOverrideColor(boolean b) { this.overrideColor = b; }
	public Color3d getColor() { return color; }
	public void setColor(Color3d c) { this.color = c; }
}
