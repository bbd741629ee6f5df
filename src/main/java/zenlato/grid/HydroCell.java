package zenlato.grid;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import telnoro.ShapeUnits;

/**
 * The gas of one hydro grid cell (SI units: density as number density, temperature K, pressure
 * Pa, velocity m/s).
 */
public class HydroCell implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Point3i index;
	private final Point3d position;
	private double density = 0;
	private double temperature = 0;
	private double pressure = 0;
	private Vector3d velocity = new Vector3d();

	/**
	 * @param index the cell's index in its grid
	 * @param position the cell centre in meters
	 */
	public HydroCell(Point3i index, Point3d position) {
		this.index = new Point3i(index);
		this.position = new Point3d(position);
	}

	public Point3i getIndex() { return index; }

	/**
	 * The cell centre in world units.
	 */
	public Point3d getPosition() {
		return ShapeUnits.metersToWorld(position.x, position.y, position.z);
	}

	public double getDensity() { return density; }
	public void setDensity(double d) { this.density = d; }
	public double getTemperature() { return temperature; }
	public void setTemperature(double t) { this.temperature = t; }
	public double getPressure() { return pressure; }
	public void setPressure(double p) { this.pressure = p; }
	public Vector3d getVelocity() { return velocity; }
	public void setVelocity(Vector3d v) { this.velocity.set(v); }
}
