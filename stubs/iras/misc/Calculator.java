// Working replacement of the framework class iras.misc.Calculator (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * Small maths helpers.
 */
public final class Calculator
{
	private Calculator() {}

	/** -1 for negative numbers, +1 otherwise */
	public static int getSign(int n) { return n < 0 ? -1 : 1; }

	/**
	 * Euler angles in degrees (x, y, z) of the rotation of t, for the rotation order X first,
	 * then Y, then Z about the fixed axes (R = Rz * Ry * Rx, as Transform3D.setEuler).
	 */
	public static Vector3d getEuler(Transform3D t)
	{
		Matrix3d m = new Matrix3d();
		t.get(m);
		double sb = Math.max(-1, Math.min(1, -m.m20));
		double a, b = Math.asin(sb), c;
		if (Math.abs(sb) < 0.999999)
		{
			a = Math.atan2(m.m21, m.m22);
			c = Math.atan2(m.m10, m.m00);
		}
		else
		{
			a = Math.atan2(-m.m12, m.m11);
			c = 0;
		}
		return new Vector3d(Math.toDegrees(a), Math.toDegrees(b), Math.toDegrees(c));
	}

	/**
	 * Euler angles in degrees (x, y, z) of the rotation of t, for the rotation order Z first,
	 * then Y, then X about the fixed axes (R = Rx * Ry * Rz).
	 */
	public static Vector3d getEulerXYZ(Transform3D t)
	{
		Matrix3d m = new Matrix3d();
		t.get(m);
		double sb = Math.max(-1, Math.min(1, m.m02));
		double a, b = Math.asin(sb), c;
		if (Math.abs(sb) < 0.999999)
		{
			a = Math.atan2(-m.m12, m.m22);
			c = Math.atan2(-m.m01, m.m00);
		}
		else
		{
			a = Math.atan2(m.m21, m.m11);
			c = 0;
		}
		return new Vector3d(Math.toDegrees(a), Math.toDegrees(b), Math.toDegrees(c));
	}
}
