// Working replacement of the framework class iras.misc.TransformAnalyzer (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * Splits a transform into its Euler angles (degrees, as Calculator.getEuler) and translation.
 */
public class TransformAnalyzer
{
	private Transform3D transform = new Transform3D();
	private Vector3d euler = new Vector3d();
	private Vector3d translation = new Vector3d();

	public TransformAnalyzer() {}

	public void setTransform(Transform3D t)
	{
		transform = new Transform3D(t);
	}

	public void analyze()
	{
		euler = Calculator.getEuler(transform);
		translation = new Vector3d();
		transform.get(translation);
	}

	public Vector3d getEuler() { return new Vector3d(euler); }

	public Vector3d getTranslation() { return new Vector3d(translation); }
}
