/*
 * Shape helper named Sphere; the constructor gives it a new J3DSphere as shape.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DSphere;

/**
 * Helper holding a J3DSphere.
 */
public class SphereHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	public SphereHelper() {
		super();

		setName("Sphere");
		setShape(new J3DSphere());
	}
}
