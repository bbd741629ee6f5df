/*
 * Shape helper named Box, starting with a new J3DBox as its shape.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DBox;

/**
 * Helper holding a J3DBox.
 */
public class BoxHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	public BoxHelper() {
		super();

		setName("Box");
		setShape(new J3DBox());
	}
}
