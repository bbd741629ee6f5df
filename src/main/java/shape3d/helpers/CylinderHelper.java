/*
 * Shape helper named Cylinder; the constructor gives it a new J3DCylinder as its shape.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DCylinder;

/**
 * Helper holding a J3DCylinder.
 */
public class CylinderHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	public CylinderHelper() {
		super();

		setName("Cylinder");
		setShape(new J3DCylinder());
	}
}
