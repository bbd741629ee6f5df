// Working replacement of the framework class iras.shapes.GeometryReference (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * The vertex data an IrasGenericShape draws: a primitive type (as J3DGeometry: 2 line segments)
 * and 3 coordinates per vertex, which the owner writes into getCoords().
 */
public class GeometryReference
{
	private int type = J3DGeometry.LINES;
	private int numVertices = 0;
	private float[] coords = null;

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getNumVertices()
	{
		return numVertices;
	}

	/** Sets the number of vertices; the coordinate array is made anew (null for 0) */
	public void setNumVertices(int n)
	{
		numVertices = Math.max(0, n);
		coords = numVertices > 0 ? new float[3 * numVertices] : null;
	}

	/** The coordinates, 3 per vertex (the reference's own array; null when empty) */
	public float[] getCoords()
	{
		return coords;
	}
}
