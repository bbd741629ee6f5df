package shape_renderer.points;

import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.mathparser.functions.Function;
import iras.misc.Dimension3d;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import shapephysics.species.Species;

/**
 * One sample of the model handed to the renderer. Positions and sizes are in meters, velocities
 * in km/s. The setters copy the values given, so a caller may reuse its objects.
 */
public class VolumePoint implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Isotropic scattering phase function (per steradian) used for every point. */
	private static final Function ISOTROPIC = new IsotropicPhase();

	protected Point3d position = new Point3d();
	protected Vector3d velocity = new Vector3d();
	protected double n = 0.0;
	protected double temperature = 0.0;
	protected double pressure = 0.0;
	protected Dimension3d dxyz = new Dimension3d();
	protected double weight = 1.0;
	protected Vector3d bField = new Vector3d();
	protected Color3d color = null;

	protected Species species = null;
	protected transient ShapeParticleSystem parent = null;

	protected double[] j = null;
	protected double[] k_a = null;
	protected double[] k_s = null;
	protected double[] beta = null;

	private transient ArrayList<Species> scaled = null;

	public VolumePoint() {
	}

	public VolumePoint(VolumePoint p) {
		copy(p);
	}

	public VolumePoint(ShapeParticle p) {
		position.set(p.getPosition());
		velocity.set(p.getVelocity());
		n = p.getDensity();
		temperature = p.getTemperature();
		pressure = p.getPressure();
	}

	/**
	 * Copies every value of p; the coefficient arrays are shared.
	 */
	public void copy(VolumePoint p) {
		if (p == null) {
			return;
		}
		position.set(p.position);
		velocity.set(p.velocity);
		n = p.n;
		temperature = p.temperature;
		pressure = p.pressure;
		dxyz.set(p.dxyz);
		weight = p.weight;
		bField.set(p.bField);
		color = p.color;
		species = p.species;
		parent = p.parent;
		j = p.j;
		k_a = p.k_a;
		k_s = p.k_s;
		beta = p.beta;
	}

	/**
	 * Releases the coefficient arrays. Safe to call more than once.
	 */
	public void dispose() {
		j = null;
		k_a = null;
		k_s = null;
		beta = null;
		scaled = null;
	}

	/**
	 * Stores the emission, absorption and scattering coefficients per band of template that the
	 * species gives for this point. A species that does not contribute leaves them null.
	 */
	public void calculateCoefficients(Beam template, double nn, double ne, double np) {
		j = null;
		k_a = null;
		k_s = null;
		if (species == null) {
			return;
		}
		double[][] c = species.getCoefficients(template, this, nn, ne, np);
		if (c == null) {
			return;
		}
		if (c.length > 0) j = c[0];
		if (c.length > 1) k_a = c[1];
		if (c.length > 2) k_s = c[2];
	}

	public boolean hasCoefficients() {
		return getJ() != null || getK_a() != null || getK_s() != null;
	}

	/**
	 * True when some band has a positive scattering coefficient.
	 */
	public boolean scatters() {
		double[] ks = getK_s();
		if (ks == null) {
			return false;
		}
		for (int i = 0; i < ks.length; i++) {
			if (ks[i] > 0) return true;
		}
		return false;
	}

	/**
	 * The scattering phase function of the angle between incoming and outgoing beam.
	 */
	public Function getG() {
		return ISOTROPIC;
	}

	public boolean isScaled(Species s) {
		return scaled != null && scaled.contains(s);
	}

	public void setScaled(Species s) {
		if (scaled == null) {
			scaled = new ArrayList<Species>();
		}
		if (!scaled.contains(s)) {
			scaled.add(s);
		}
	}

	public double getLightTravelTime() {
		return Renderer.lightTravelTime(this);
	}

	/**
	 * Text form: name, position (m), n, T, P, velocity (km/s), then the emission per band.
	 */
	public String write() {
		StringBuilder s = new StringBuilder();
		s.append(species == null ? "Point" : species.getName()).append('\t');
		s.append(position.x).append('\t').append(position.y).append('\t').append(position.z).append('\t');
		s.append(n).append('\t').append(temperature).append('\t').append(pressure).append('\t');
		s.append(velocity.x).append('\t').append(velocity.y).append('\t').append(velocity.z).append('\t');
		double[] jj = getJ();
		if (jj != null) {
			for (int i = 0; i < jj.length; i++) s.append(jj[i]).append('\t');
		}
		return s.toString();
	}

	/**
	 * Reads the form written by write(). Missing trailing fields keep their values.
	 */
	public void read(String buffer, int numBands) {
		if (buffer == null || buffer.isEmpty()) {
			return;
		}
		String[] s = buffer.trim().split("\t");
		double[] v = new double[s.length];
		for (int i = 1; i < s.length; i++) v[i] = Double.parseDouble(s[i].trim());
		int num = s.length;
		if (num > 3) position.set(v[1], v[2], v[3]);
		if (num > 4) n = v[4];
		if (num > 5) temperature = v[5];
		if (num > 6) pressure = v[6];
		if (num > 9) velocity.set(v[7], v[8], v[9]);
		if (num >= 10 + numBands && numBands > 0) {
			double[] jj = new double[numBands];
			System.arraycopy(v, 10, jj, 0, numBands);
			setJ(jj);
		}
	}

	public Point3d getPosition() { return position; }
	public void setPosition(Point3d p) { position.set(p); }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }

	public Vector3d getVelocity() { return velocity; }
	public void setVelocity(Vector3d v) { velocity.set(v); }
	public void setVelocity(double x, double y, double z) { velocity.set(x, y, z); }

	public double getN() { return n; }
	public void setN(double n) { this.n = n; }

	public double getTemperature() { return temperature; }
	public void setTemperature(double t) { this.temperature = t; }

	public double getPressure() { return pressure; }
	public void setPressure(double p) { this.pressure = p; }

	public Dimension3d getDxyz() { return dxyz; }
	public void setDxyz(Dimension3d d) { if (d == null) dxyz.set(0, 0, 0); else dxyz.set(d); }

	public double getWeight() { return weight; }
	public void setWeight(double w) { this.weight = w; }

	public Species getSpecies() { return species; }
	public void setSpecies(Species s) { this.species = s; }

	public ShapeParticleSystem getParent() { return parent; }
	public void setParent(ShapeParticleSystem s) { this.parent = s; }

	public Color3d getColor() {
		if (color == null) color = new Color3d(java.awt.Color.white);
		return color;
	}
	public void setColor(Color3d c) { this.color = c; }

	public Vector3d getBField() { return bField; }
	public void setBField(Vector3d b) { if (b == null) bField.set(0, 0, 0); else bField.set(b); }

	public double[] getJ() { return j; }
	public void setJ(double[] j) { this.j = j; }
	public double[] getK_a() { return k_a; }
	public void setK_a(double[] k) { this.k_a = k; }
	public double[] getK_s() { return k_s; }
	public void setK_s(double[] k) { this.k_s = k; }
	public double[] getBeta() { return beta; }
	public void setBeta(double[] b) { this.beta = b; }

	private static class IsotropicPhase extends Function {
		private static final long serialVersionUID = 1L;

		@Override
		public double getY(double angle) {
			return 1.0 / (4.0 * Math.PI);
		}
	}
}
