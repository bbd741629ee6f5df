// Working replacement of the framework class iras.particlesystem.Particle (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.particlesystem;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * One particle: position, velocity, surface normal, colour and the physical values the
 * modifiers set (density "n", temperature "T", pressure "P"). The getters of the vector values
 * return the particle's own objects.
 */
public class Particle implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Point3d position = new Point3d();
	private Vector3d velocity = new Vector3d();
	private Vector3d normal = new Vector3d();
	private Color3f color = new Color3f(1f, 1f, 1f);
	private double density = 0;
	private double temperature = 0;
	private double pressure = 0;
	private int id = 0;

	public Particle()
	{
	}

	/** Copies every value of p into this particle */
	public void copy(Particle p)
	{
		position.set(p.position);
		velocity.set(p.velocity);
		normal.set(p.normal);
		color.set(p.color);
		density = p.density;
		temperature = p.temperature;
		pressure = p.pressure;
		id = p.id;
	}

	public Particle copy()
	{
		Particle p = new Particle();
		p.copy(this);
		return p;
	}

	public Point3d getPosition() { return position; }

	public void setPosition(double x, double y, double z) { position.set(x, y, z); }

	public Vector3d getVelocity() { return velocity; }

	public void setVelocity(double x, double y, double z) { velocity.set(x, y, z); }

	public Vector3d getNormal() { return normal; }

	public void setNormal(double x, double y, double z) { normal.set(x, y, z); }

	public Color3f getColor() { return color; }

	public void setColor(float r, float g, float b) { color.set(r, g, b); }

	public double getDensity() { return density; }

	public void setDensity(double density) { this.density = density; }

	public double getTemperature() { return temperature; }

	public void setTemperature(double temperature) { this.temperature = temperature; }

	public double getPressure() { return pressure; }

	public void setPressure(double pressure) { this.pressure = pressure; }

	public int getId() { return id; }

	public void setId(int id) { this.id = id; }

	/**
	 * A value by name: "n" density, "T" temperature, "P" pressure, "vx"/"vy"/"vz" velocity
	 * components. An unknown name gives 0.
	 */
	public double getVariable(String name)
	{
		if ("n".equals(name)) return density;
		if ("T".equals(name)) return temperature;
		if ("P".equals(name)) return pressure;
		if ("vx".equals(name)) return velocity.x;
		if ("vy".equals(name)) return velocity.y;
		if ("vz".equals(name)) return velocity.z;
		return 0;
	}

	/** Sets a value by the names of getVariable; an unknown name changes nothing */
	public void setVariable(double value, String name)
	{
		if ("n".equals(name)) density = value;
		else if ("T".equals(name)) temperature = value;
		else if ("P".equals(name)) pressure = value;
		else if ("vx".equals(name)) velocity.x = value;
		else if ("vy".equals(name)) velocity.y = value;
		else if ("vz".equals(name)) velocity.z = value;
	}

	/** Fills values missing from older streams */
	protected Object readResolve() throws ObjectStreamException
	{
		if (position == null) position = new Point3d();
		if (velocity == null) velocity = new Vector3d();
		if (normal == null) normal = new Vector3d();
		if (color == null) color = new Color3f(1f, 1f, 1f);
		return this;
	}
}
