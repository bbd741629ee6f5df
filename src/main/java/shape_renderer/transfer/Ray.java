package shape_renderer.transfer;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A ray in the camera frame (meters): origin + t * direction, with the parameters where it enters
 * (tnear) and leaves (tfar) the grid box.
 */
public class Ray {

	private Point3d origin = new Point3d();
	private Vector3d direction = new Vector3d(0, 0, 1);
	private double tnear = 0;
	private double tfar = 0;

	public Ray(Point3d origin, Vector3d direction) {
		this.origin.set(origin);
		this.direction.set(direction);
		this.direction.normalize();
	}

	public Point3d getPoint(double t) {
		Point3d p = new Point3d(direction);
		p.scale(t);
		p.add(origin);
		return p;
	}

	public Point3d getOrigin() { return origin; }
	public Vector3d getDirection() { return direction; }
	public double getTnear() { return tnear; }
	public void setTnear(double t) { this.tnear = t; }
	public double getTfar() { return tfar; }
	public void setTfar(double t) { this.tfar = t; }
}
