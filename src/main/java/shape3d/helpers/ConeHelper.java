/*
 * Shape helper named Cone, starting with a new J3DCone as its shape mesh.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DCone;

/**
 * Helper holding a J3DCone.
 */
public class ConeHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	public ConeHelper() {
		super();

		setName("Cone");
		setShape(new J3DCone());
	}
}
