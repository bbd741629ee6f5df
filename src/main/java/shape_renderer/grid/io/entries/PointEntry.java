/*
 * Names one quantity of a volume point for the grid's text output and extracts its values.
 * getTypes lists one entry per named constant. getValue picks the quantity by comparing the
 * entry's name with those constants, and the static getName gives the label that starts a point's
 * line. Equality and hashing rest on the name alone, so entries built separately with the same
 * name match.
 */
package shape_renderer.grid.io.entries;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

/**
 * One column group of the grid text output: a quantity of a point.
 */
public class PointEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String POSITION = "Position (m)";
	public static final String VELOCITY = "Velocity (km/s)";
	public static final String DENSITY = "Density";
	public static final String TEMPERATURE = "Temperature (K)";
	public static final String PRESSURE = "Pressure";
	public static final String WEIGHT = "Weight";
	public static final String BFIELD = "B field";
	public static final String J = "j";
	public static final String K_A = "k_a";
	public static final String K_S = "k_s";

	/**
	 * getValue returns values only when this is one of the constants above; any other name yields
	 * null.
	 */
	private String name;

	public PointEntry(String name) {
		this.name = name;
	}

	public static ArrayList<PointEntry> getTypes() {
		ArrayList<PointEntry> types = new ArrayList<PointEntry>();
		// Ten entries, one per constant, in this order.
		String[] names = { POSITION, VELOCITY, DENSITY, TEMPERATURE, PRESSURE, WEIGHT, BFIELD, J, K_A, K_S };
		for (int i = 0; i < names.length; i++) types.add(new PointEntry(names[i]));
		return types;
	}

	/**
	 * The name written at the start of a point's line: its species, or "Source".
	 */
	public static String getName(VolumePoint p) {
		// Tested before the species, so a source is labelled Source even when it has a species.
		if (p instanceof SourcePoint) return "Source";
		if (p.getSpecies() != null) return p.getSpecies().getName();
		return "Point";
	}

	public String getName() {
		return name;
	}

	/**
	 * The values of this quantity for p; null when p has none (e.g. no coefficients).
	 */
	public double[] getValue(VolumePoint p) {
		// Vector quantities give three values and scalars give one; the coefficient entries return
		// the point's own arrays, whose length depends on the point and which may be null.
		if (name.equals(POSITION)) return new double[] { p.getX(), p.getY(), p.getZ() };
		if (name.equals(VELOCITY)) return new double[] { p.getVelocity().x, p.getVelocity().y, p.getVelocity().z };
		if (name.equals(DENSITY)) return new double[] { p.getN() };
		if (name.equals(TEMPERATURE)) return new double[] { p.getTemperature() };
		if (name.equals(PRESSURE)) return new double[] { p.getPressure() };
		if (name.equals(WEIGHT)) return new double[] { p.getWeight() };
		if (name.equals(BFIELD)) return new double[] { p.getBField().x, p.getBField().y, p.getBField().z };
		if (name.equals(J)) return p.getJ();
		if (name.equals(K_A)) return p.getK_a();
		if (name.equals(K_S)) return p.getK_s();
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// Compares with name.equals, so the entry's name must not be null.
		return (o instanceof PointEntry) && ((PointEntry) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
