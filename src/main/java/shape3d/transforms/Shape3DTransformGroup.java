package shape3d.transforms;

import iras.misc.Calculator;
import iras.serialization.SerializableTransformGroup;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Keeps position, world rotation, local rotation and scale as separate matrices, and rebuilds the
 * group's matrix from them after every change.
 */
public class Shape3DTransformGroup extends SerializableTransformGroup
{
	// World rotation matrix
	private Transform3D rotWorldTransform = new Transform3D();
	// Local rotation matrix
	private Transform3D rotLocalTransform = new Transform3D();

	// Position modifications
	private Transform3D posTransform = new Transform3D();
	private Transform3D scaleTransform = new Transform3D();
	
	// World rotation angle
	Vector3d wRotAngle = new Vector3d(0, 0, 0);
	// Local rotation angle
	Vector3d lRotAngle = new Vector3d(0, 0, 0);

	/**
	 * Constructor
	 */
	public Shape3DTransformGroup()
	{
		super();
		initGroup(this);
	}

	/*--------------------------------------------------------------------------
	 * Private Functions
	 *------------------------------------------------------------------------*/
	/**
	 * Initializes inTG TransformGroup
	 * @param inTG 		Pointer to transform group
	 */
	private void initGroup(TransformGroup inTG)
	{
		// Allows changes to be made to the TG
		inTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		inTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		inTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		
		inTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		// Read and write capabilities let refresh set the matrix after the group is live or
		// compiled; otherwise Java 3D throws CapabilityNotSetException.
		inTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	}

	/*--------------------------------------------------------------------------
	 * Public Functions
	 *------------------------------------------------------------------------*/
	/**
	 * Rotates a TransformGroup around local axes, replacing the current
	 * local rotation.
	 */
	public void localRotate(double xAngle, double yAngle, double zAngle)
	{
		// Starting from identity makes this an absolute rotation, which the relative call then
		// applies.
		rotLocalTransform = new Transform3D();
		lRotAngle.set(0, 0, 0);
		relativeLocalRotate(xAngle, yAngle, zAngle);
	}

	/**
	 * Rotates a TransformGroup around world axes, replacing the current
	 * world rotation.
	 */
	public void worldRotate(double xAngle, double yAngle, double zAngle)
	{
		rotWorldTransform = new Transform3D();
		wRotAngle.set(0, 0, 0);
		relativeWorldRotate(xAngle, yAngle, zAngle);
	}

	/**
	 * Rotates a TransformGroup around local axes relative to their current
	 * position.
	 */
	public void relativeLocalRotate(double xAngle, double yAngle, double zAngle)
	{
		// The stored angles are a running sum of the requested deltas and are kept separately from
		// the matrix.
		lRotAngle.x += xAngle;
		lRotAngle.y += yAngle;
		lRotAngle.z += zAngle;
		
		processLocalRotation(xAngle, yAngle, zAngle);
		refresh();
	}

	/**
	 * Rotates a TransformGroup around world axes relative to their current
	 * position.
	 */
	public void relativeWorldRotate(double xAngle, double yAngle, double zAngle)
	{
		wRotAngle.x += xAngle;
		wRotAngle.y += yAngle;
		wRotAngle.z += zAngle;
		
		processWorldRotation(xAngle, yAngle, zAngle);
		refresh();
	}

	/**
	 * Translates to position x, y, z
	 */
	public void translate(double x, double y, double z)
	{
		posTransform.setTranslation(new Vector3d(x, y, z));
		refresh();
	}

	/**
	 * Translates relative to the current position.
	 */
	public void relativeTranslate(double x, double y, double z)
	{
		processTranslation(x, y, z);
		refresh();
	}

	/**
	 * Sets the scale
	 */
	public void scale(double x, double y, double z)
	{
		Vector3d scale = new Vector3d(x, y, z);
		scaleTransform.setScale(scale);
		refresh();
	}
	
	/**
	 * Scales relative to the current scale
	 */
	public void relativeScale(double x, double y, double z)
	{
		processScale(x, y, z);
		refresh();
	}

	/**
	 * Returns the translation
	 */
	public Vector3d getTranslation()
	{
		Vector3d v = new Vector3d();
		posTransform.get(v);
		return v;
	}
	
	/**
	 * Wraps each angle into the range [0, 360)
	 */
	private Vector3d getModAngle(Vector3d v)
	{
		Vector3d v2 = new Vector3d();
		// Floor-based wrapping also maps negative angles into range: -30 becomes -30 - (-1)*360 =
		// 330, and 720 becomes 0.
		v2.x = v.x - Math.floor(v.x / 360)*360;
		v2.y = v.y - Math.floor(v.y / 360)*360;
		v2.z = v.z - Math.floor(v.z / 360)*360;
		return v2;
	}

	/**
	 * Returns the world rotation angles
	 */
	public Vector3d getWorldRotation()
	{
		return getModAngle(wRotAngle);
	}
	
	public Vector3d getLocalRotation()
	{
		Calculator.getEuler(rotLocalTransform);
		// Returns a copy of the summed local angles; unlike getWorldRotation, they are not wrapped
		// into [0, 360).
		return new Vector3d(lRotAngle);
	}

	/**
	 * Returns the scale
	 */
	public Vector3d getScale()
	{
		Vector3d v = new Vector3d();
		scaleTransform.getScale(v);
		return v;
	}

	/**
	 * Sets the transform group matrix
	 */
	protected void refresh()
	{
		// Applied to a point from right to left: scale first, then local rotation, then world
		// rotation, then translation.
		Transform3D result = new Transform3D();

		result.mul(posTransform);
		result.mul(rotWorldTransform);
		result.mul(rotLocalTransform);
		result.mul(scaleTransform);

		// Calls the superclass directly, because the overridden setTransform would split the
		// matrix and rewrite these fields.
		super.setTransform(result);
	}

	/**
	 * Application local rotation processing method.
	 */
	private void processLocalRotation(double deltaX, double deltaY, double deltaZ)
	{
		Transform3D trans = new Transform3D();
		Transform3D saves = new Transform3D();
		
		// Post-multiplying turns about the already rotated axes, in the order Z, then Y, then X.
		trans.rotZ(Math.toRadians(deltaZ));
		rotLocalTransform.mul(trans);

		trans.rotY(Math.toRadians(deltaY));
		rotLocalTransform.mul(trans);

		trans.rotX(Math.toRadians(deltaX));
		rotLocalTransform.mul(trans);
	}

	/**
	 * Application world rotation processing method.
	 */
	private void processWorldRotation(double deltaX, double deltaY, double deltaZ)
	{
		Transform3D trans = new Transform3D();
		Transform3D total = new Transform3D();
		
		Transform3D inv = new Transform3D();
		// Post-multiplying W^-1 * R * W onto W leaves R * W, so each turn is about a fixed world
		// axis. W changes after each axis, so the inverse is taken again before Y and before Z.
		inv.invert(rotWorldTransform);
		
		trans.rotX(Math.toRadians(deltaX));
		inv.mul(trans);
		inv.mul(rotWorldTransform);
		rotWorldTransform.mul(inv);

		inv.invert(rotWorldTransform);
		trans.rotY(Math.toRadians(deltaY));
		inv.mul(trans);
		inv.mul(rotWorldTransform);
		rotWorldTransform.mul(inv);

		inv.invert(rotWorldTransform);
		trans.rotZ(Math.toRadians(deltaZ));
		inv.mul(trans);
		inv.mul(rotWorldTransform);
		rotWorldTransform.mul(inv);
	}

	/**
	 * Application translation processing method.
	 */
	private void processTranslation(
		double deltaX,
		double deltaY,
		double deltaZ)
	{
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(deltaX, deltaY, deltaZ));
		// Places the delta before the current position. For pure translations the vectors add:
		// (1,0,0) moved by (2,3,0) gives (3,3,0).
		transform.mul(posTransform);
		posTransform.set(transform);
	}
	
	/**
	 * Application scale processing method.  Components that would become
	 * non-positive are left unchanged.
	 */
	private void processScale(
		double deltaX,
		double deltaY,
		double deltaZ)
	{
		Vector3d scale = new Vector3d();
		scaleTransform.getScale(scale);
		
		// A component whose result would not be positive keeps its old value: 1.0 with a delta of
		// -1.5 stays 1.0.
		if(scale.x + deltaX > 0) scale.x += deltaX;
		if(scale.y + deltaY > 0) scale.y += deltaY;
		if(scale.z + deltaZ > 0) scale.z += deltaZ;
		
		scaleTransform.setScale(scale);
	}

	/**
	 * Returns the world rotation matrix
	 */
	public Transform3D getWorldRotationTransform()
	{
		// Returns the live matrix; changes made to it reach the scene only at the next refresh.
		return rotWorldTransform;
	}

	/**
	 * Returns the local rotation matrix
	 */
	public Transform3D getLocalRotationTransform()
	{
		return rotLocalTransform;
	}

	/**
	 * Sets the world rotation matrix
	 */
	public void setWorldRotationTransform(Transform3D transform)
	{
		// Only the matrix changes; the stored world angles keep their sums.
		rotWorldTransform.set(transform);
		refresh();
	}

	public void setLocalRotationTransform(Transform3D transform)
	{
		rotLocalTransform.set(transform);
		refresh();
	}

	/**
	 * Returns the position matrix
	 */
	public Transform3D getPositionTransform()
	{
		return posTransform;
	}

	public void setPositionTransform(Transform3D transform)
	{
		posTransform.set(transform);
		refresh();
	}
	
	/**
	 * Returns the scale matrix
	 */
	public Transform3D getScaleTransform()
	{
		return scaleTransform;
	}

	/**
	 * Sets the scale matrix
	 */
	public void setScaleTransform(Transform3D transform)
	{
		scaleTransform.set(transform);
		refresh();
	}
	
	public void lookAt(Point3d target, Vector3d up)
	{
		Vector3d pos = getTranslation();
		Vector3d rot = null;
		
		Transform3D transform = new Transform3D();
		// Transform3D.lookAt builds a world-to-eye matrix; its inverse places the group at pos,
		// facing target.
		transform.lookAt(new Point3d(pos), target, up);
		transform.invert();
		transform.get(pos);
		rot = Calculator.getEuler(transform);
		
		translate(pos.x, pos.y, pos.z);
		worldRotate(rot.x, rot.y, rot.z);
	}
	
	public void clear()
	{
		// Replaces all four matrices with identity but does not call refresh or reset the angles;
		// matrices returned earlier are no longer used.
		rotLocalTransform = new Transform3D();
		rotWorldTransform = new Transform3D();
		posTransform = new Transform3D();
		scaleTransform = new Transform3D();
	}
	
	/**
	 * Override the transform group function
	 */
	@Override
	public void setTransform(Transform3D transform)
	{
		Matrix3d rotMatrix = new Matrix3d();
		Vector3d pos = new Vector3d();
		Vector3d scale = new Vector3d();
		
		// Clearing first leaves the local rotation at identity, so the whole rotation ends up in
		// the world matrix.
		clear();
		
		// get(Matrix3d) yields the rotation without scale; the scale is kept separately in
		// scaleTransform.
		transform.get(rotMatrix);
		transform.get(pos);
		transform.getScale(scale);

		rotWorldTransform.set(rotMatrix);
		posTransform.setTranslation(pos);
		scaleTransform.setScale(scale);
		
		refresh();
	}
}
