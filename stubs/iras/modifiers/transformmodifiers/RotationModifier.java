// Working replacement of the framework class iras.modifiers.transformmodifiers.RotationModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.transformmodifiers;

import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

/**
 * A rotation by angles (degrees) about three axes, by default the unit x, y and z axes. In
 * coordinate system 0 the rotation about x acts first, then y, then z; in any other the order is
 * z, y, x.
 */
public class RotationModifier extends TransformModifier
{
	private static final long serialVersionUID = 1L;

	protected Vector3d angles = new Vector3d();
	private Vector3d xAxis = new Vector3d(1, 0, 0);
	private Vector3d yAxis = new Vector3d(0, 1, 0);
	private Vector3d zAxis = new Vector3d(0, 0, 1);
	private int coordinateSystem = 0;

	public RotationModifier()
	{
		setTypeName("Rotation");
	}

	/** The angles in degrees (the modifier's own vector) */
	public Vector3d getAngles()
	{
		return angles;
	}

	public void setAngles(Vector3d angles)
	{
		this.angles.set(angles);
		fireChangedEvent();
	}

	public void addAngles(Vector3d angles)
	{
		this.angles.add(angles);
		fireChangedEvent();
	}

	public void setAxes(Vector3d x, Vector3d y, Vector3d z)
	{
		xAxis.set(x);
		yAxis.set(y);
		zAxis.set(z);
		fireChangedEvent();
	}

	public void setCoordinateSystem(int coordinateSystem)
	{
		this.coordinateSystem = coordinateSystem;
	}

	/** The rotation matrix of this modifier */
	public Transform3D getRotation()
	{
		Transform3D rx = rotation(xAxis, angles.x);
		Transform3D ry = rotation(yAxis, angles.y);
		Transform3D rz = rotation(zAxis, angles.z);
		Transform3D r = new Transform3D();
		if (coordinateSystem == 0)
		{
			r.mul(rz, ry);
			r.mul(rx);
		}
		else
		{
			r.mul(rx, ry);
			r.mul(rz);
		}
		return r;
	}

	private static Transform3D rotation(Vector3d axis, double degrees)
	{
		Transform3D t = new Transform3D();
		if (axis.lengthSquared() > 0)
			t.setRotation(new AxisAngle4d(axis, Math.toRadians(degrees)));
		return t;
	}

	public void apply(Transform3D t)
	{
		t.mul(getRotation(), t);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (!(m instanceof RotationModifier))
			return;
		RotationModifier r = (RotationModifier)m;
		angles.set(r.angles);
		xAxis.set(r.xAxis);
		yAxis.set(r.yAxis);
		zAxis.set(r.zAxis);
		coordinateSystem = r.coordinateSystem;
	}
}
