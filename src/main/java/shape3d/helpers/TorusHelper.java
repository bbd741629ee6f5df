/*
 * Shape helper named Torus; the constructor gives it a new J3DTorus as shape.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DTorus;

/**
 * Helper holding a J3DTorus.
 */
public class TorusHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	public TorusHelper() {
		super();

		setName("Torus");
		setShape(new J3DTorus());
	}
}
