package dorroria.fields;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * The points of one field line (world units), stored as segment pairs.
 */
public class FieldLine extends ArrayList<Point3d>
{
	private static final long serialVersionUID = 1L;

	public FieldLine()
	{
		super();
	}
}
