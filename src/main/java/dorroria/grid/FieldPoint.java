package dorroria.grid;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * One cell of a {@link FieldGrid}: the cell centre (meters) and the field vector of the cell.
 */
public class FieldPoint extends Point3d
{
	private static final long serialVersionUID = 1L;

	private Vector3d vector = new Vector3d();
	/** Number of contributions summed into the vector while a grid is imported */
	private int count = 0;

	public FieldPoint(double x, double y, double z)
	{
		super(x, y, z);
	}

	/**
	 * Returns the field vector of this point (the live vector).
	 */
	public Vector3d getVector()
	{
		return vector;
	}

	public void setVector(Vector3d v)
	{
		vector.set(v);
	}

	/**
	 * Adds one contribution to the sum kept while importing.
	 */
	void add(Vector3d v)
	{
		vector.add(v);
		count++;
	}

	/**
	 * Turns the sum of the contributions into their mean.
	 */
	void average()
	{
		if (count > 1)
			vector.scale(1.0 / count);
		count = 0;
	}
}
