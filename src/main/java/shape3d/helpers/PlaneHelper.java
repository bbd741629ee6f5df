/*
 * Shape helper named Plane; the constructor gives it a new J3DPlane as shape.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DPlane;

/**
 * Helper holding a J3DPlane.
 */
public class PlaneHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	public PlaneHelper() {
		super();

		setName("Plane");
		setShape(new J3DPlane());
	}
}
