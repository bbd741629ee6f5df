/*
 * Stores five orientation angles: two for the view and three world rotations, all reset to 0 by
 * setDefault. copy takes all five from another RotationParameters and then calls update(), while
 * the setters only store the value and do not call update(). readResolve adds nothing beyond the
 * superclass step, since a deserialized double cannot be null.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Orientation of the object towards the observer (degrees): inclination and position angle, and
 * the rotation of the world about its axes.
 */
public class RotationParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private double inclination = 0;
	private double positionAngle = 0;
	private double worldRotX = 0;
	private double worldRotY = 0;
	private double worldRotZ = 0;

	public RotationParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		inclination = 0;
		positionAngle = 0;
		worldRotX = 0;
		worldRotY = 0;
		worldRotZ = 0;
	}

	public void copy(Parameters p) {
		// Any other Parameters type, and null, fails instanceof and is ignored without calling
		// update().
		if (!(p instanceof RotationParameters))
			return;
		RotationParameters c = (RotationParameters) p;
		inclination = c.inclination;
		positionAngle = c.positionAngle;
		worldRotX = c.worldRotX;
		worldRotY = c.worldRotY;
		worldRotZ = c.worldRotZ;
		// Runs once after all five fields are assigned, so update() sees the complete new
		// orientation.
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}

	public double getInclination() { return inclination; }
	public void setInclination(double inclination) { this.inclination = inclination; }

	public double getPositionAngle() { return positionAngle; }
	public void setPositionAngle(double positionAngle) { this.positionAngle = positionAngle; }

	public double getWorldRotX() { return worldRotX; }
	public void setWorldRotX(double worldRotX) { this.worldRotX = worldRotX; }

	public double getWorldRotY() { return worldRotY; }
	public void setWorldRotY(double worldRotY) { this.worldRotY = worldRotY; }

	public double getWorldRotZ() { return worldRotZ; }
	public void setWorldRotZ(double worldRotZ) { this.worldRotZ = worldRotZ; }
}
