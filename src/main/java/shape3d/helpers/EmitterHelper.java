package shape3d.helpers;

import iras.j3d.shapes.J3DSphere;
import iras.j3d.shapes.geometry.J3DGeometry;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Helper of an emitter: a sphere shown at the emitter's position.
 */
public class EmitterHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	/**
	 * A sphere whose mesh is centred on a position instead of the origin.
	 */
	private static class PlacedSphere extends J3DSphere {

		private static final long serialVersionUID = 1L;

		private Point3d position = new Point3d();

		protected J3DGeometry createGeometry() {
			J3DGeometry geo = super.createGeometry();
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(position));
			geo.transform(t);
			return geo;
		}
	}

	public EmitterHelper() {
		super();

		setName("Emitter");
		setShape(new PlacedSphere());
	}

	/**
	 * Moves the sphere to the position (world units).
	 */
	public void setPosition(Point3d position) {
		PlacedSphere sphere = (PlacedSphere)getShape();
		sphere.position.set(position);
		sphere.resetGeometry();
	}
}
