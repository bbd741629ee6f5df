// Working replacement of the framework class iras.j3d.shapes.geometry.J3DGeometry (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes.geometry;

import iras.misc.Range;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.PointArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Vertex data of a mesh, without indices: every 3 vertices make a triangle (TRIANGLES), every 4
 * a quadrilateral (QUADS), every 2 a line segment (LINES), or each one a point (POINTS).
 * Coordinates, colours and normals are kept in arrays of 3 values per vertex.
 */
public class J3DGeometry implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int TRIANGLES = 0;
	public static final int QUADS = 1;
	public static final int LINES = 2;
	public static final int POINTS = 3;

	/** Faces sharing a vertex position are smoothed when their normals differ by less than this */
	private static final double CREASE_COS = Math.cos(Math.toRadians(60));

	private int type;
	private int numVertices = 0;
	private double[] coords = null;
	private float[] colors = null;
	private float[] normals = null;
	private boolean useIndividualColors = false;

	public J3DGeometry()
	{
		this(TRIANGLES);
	}

	public J3DGeometry(int type)
	{
		this.type = type;
	}

	/** Allocates n vertices (coordinates 0, colours white) */
	public void create(int n)
	{
		numVertices = Math.max(0, n);
		coords = new double[3 * numVertices];
		colors = new float[3 * numVertices];
		java.util.Arrays.fill(colors, 1f);
		normals = new float[3 * numVertices];
	}

	/** A geometry of the given type holding the points in order */
	public static J3DGeometry create(int type, List<Point3d> points)
	{
		J3DGeometry g = new J3DGeometry(type);
		g.create(points.size());
		for (int i = 0; i < points.size(); i++)
			g.setCoordinate(i, points.get(i));
		g.computeNormals();
		return g;
	}

	public boolean isValid()
	{
		return coords != null && numVertices > 0;
	}

	public int getType()
	{
		return type;
	}

	public int getNumVertices()
	{
		return numVertices;
	}

	/** Vertices per primitive: 3, 4, 2 or 1 */
	public int getVerticesPerPrimitive()
	{
		return type == TRIANGLES ? 3 : type == QUADS ? 4 : type == LINES ? 2 : 1;
	}

	public Point3d getCoordinate(int i)
	{
		return new Point3d(coords[3 * i], coords[3 * i + 1], coords[3 * i + 2]);
	}

	public void getCoordinate(int i, Point3d p)
	{
		p.set(coords[3 * i], coords[3 * i + 1], coords[3 * i + 2]);
	}

	public void setCoordinate(int i, Point3d p)
	{
		coords[3 * i] = p.x;
		coords[3 * i + 1] = p.y;
		coords[3 * i + 2] = p.z;
	}

	/** The coordinates, 3 per vertex (the geometry's own array) */
	public double[] getCoordinates()
	{
		return coords;
	}

	/** The colours, 3 per vertex (the geometry's own array); used when individual colours are on */
	public float[] getColors()
	{
		return colors;
	}

	/** The normals, 3 per vertex (the geometry's own array) */
	public float[] getNormals()
	{
		return normals;
	}

	public Vector3d getNormal(int i)
	{
		return new Vector3d(normals[3 * i], normals[3 * i + 1], normals[3 * i + 2]);
	}

	public void setUseIndividualColors(boolean useIndividualColors)
	{
		this.useIndividualColors = useIndividualColors;
	}

	public boolean isUseIndividualColors()
	{
		return useIndividualColors;
	}

	public J3DGeometry copy()
	{
		J3DGeometry g = new J3DGeometry(type);
		g.copy(this);
		return g;
	}

	/** Makes this geometry a deep copy of g */
	public void copy(J3DGeometry g)
	{
		type = g.type;
		numVertices = g.numVertices;
		coords = g.coords == null ? null : g.coords.clone();
		colors = g.colors == null ? null : g.colors.clone();
		normals = g.normals == null ? null : g.normals.clone();
		useIndividualColors = g.useIndividualColors;
	}

	/** Transforms every vertex in place; the normals are computed again */
	public void transform(Transform3D t)
	{
		if (!isValid())
			return;
		Point3d p = new Point3d();
		for (int i = 0; i < numVertices; i++)
		{
			getCoordinate(i, p);
			t.transform(p);
			setCoordinate(i, p);
		}
		computeNormals();
	}

	/** The box around all vertices (an empty box at the origin when there are none) */
	public Range getRange()
	{
		if (!isValid())
			return new Range();
		Point3d min = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		Point3d max = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (int i = 0; i < 3 * numVertices; i += 3)
		{
			min.x = Math.min(min.x, coords[i]); max.x = Math.max(max.x, coords[i]);
			min.y = Math.min(min.y, coords[i + 1]); max.y = Math.max(max.y, coords[i + 1]);
			min.z = Math.min(min.z, coords[i + 2]); max.z = Math.max(max.z, coords[i + 2]);
		}
		return new Range(min, max);
	}

	/**
	 * The surface as triangles (quadrilaterals are split in two); triangles of zero area are left
	 * out. Lines and points give an empty list.
	 */
	public ArrayList<J3DTriangle> getTriangles()
	{
		ArrayList<J3DTriangle> list = new ArrayList<J3DTriangle>();
		if (!isValid() || (type != TRIANGLES && type != QUADS))
			return list;
		int k = getVerticesPerPrimitive();
		for (int i = 0; i + k <= numVertices; i += k)
		{
			add(list, i, i + 1, i + 2);
			if (k == 4)
				add(list, i, i + 2, i + 3);
		}
		return list;
	}

	private void add(ArrayList<J3DTriangle> list, int a, int b, int c)
	{
		J3DTriangle t = new J3DTriangle(getCoordinate(a), getCoordinate(b), getCoordinate(c));
		if (t.getArea() > 0)
			list.add(t);
	}

	/** The faces of the surface (its triangles) */
	public ArrayList<J3DFace> getFaces()
	{
		return new ArrayList<J3DFace>(getTriangles());
	}

	/**
	 * Computes a normal per vertex: the area-weighted mean of the normals of the faces that share
	 * the vertex position, leaving out faces that meet at a sharp edge.
	 */
	public void computeNormals()
	{
		if (!isValid())
			return;
		if (normals == null || normals.length != 3 * numVertices)
			normals = new float[3 * numVertices];
		if (type != TRIANGLES && type != QUADS)
			return;
		int k = getVerticesPerPrimitive();
		Vector3d[] faceNormals = new Vector3d[numVertices / k];
		HashMap<Point3d, ArrayList<Vector3d>> byPosition = new HashMap<Point3d, ArrayList<Vector3d>>();
		for (int f = 0; f < faceNormals.length; f++)
		{
			Vector3d n = new Vector3d();
			for (int j = 0; j < k; j++)
			{
				Point3d a = getCoordinate(f * k + j), b = getCoordinate(f * k + (j + 1) % k);
				n.x += (a.y - b.y) * (a.z + b.z);
				n.y += (a.z - b.z) * (a.x + b.x);
				n.z += (a.x - b.x) * (a.y + b.y);
			}
			faceNormals[f] = n;
			for (int j = 0; j < k; j++)
			{
				Point3d p = getCoordinate(f * k + j);
				ArrayList<Vector3d> l = byPosition.get(p);
				if (l == null)
					byPosition.put(p, l = new ArrayList<Vector3d>());
				l.add(n);
			}
		}
		for (int f = 0; f < faceNormals.length; f++)
		{
			Vector3d own = new Vector3d(faceNormals[f]);
			if (own.lengthSquared() > 0)
				own.normalize();
			for (int j = 0; j < k; j++)
			{
				int i = f * k + j;
				Vector3d sum = new Vector3d();
				for (Vector3d n : byPosition.get(getCoordinate(i)))
				{
					double len = n.length();
					if (len > 0 && n.dot(own) / len >= CREASE_COS)
						sum.add(n);
				}
				if (sum.lengthSquared() == 0)
					sum.set(own);
				else
					sum.normalize();
				normals[3 * i] = (float)sum.x;
				normals[3 * i + 1] = (float)sum.y;
				normals[3 * i + 2] = (float)sum.z;
			}
		}
	}

	/**
	 * Makes this geometry the boolean combination of the solids a and b: op 0 union, 1 difference,
	 * 2 intersection. For the difference, subtract false gives a minus b and true b minus a.
	 */
	public void mergeGeometry(J3DGeometry a, J3DGeometry b, int op, boolean subtract)
	{
		List<Point3d> triangles = Csg.combine(a.getTriangles(), b.getTriangles(), op, subtract);
		J3DGeometry result = create(TRIANGLES, triangles);
		boolean individual = useIndividualColors;
		copy(result);
		useIndividualColors = individual;
	}

	/** The Java 3D geometry of this data (null when it holds no vertices) */
	public GeometryArray createGeometryArray()
	{
		if (!isValid())
			return null;
		int k = getVerticesPerPrimitive();
		int n = numVertices - numVertices % k;
		if (n <= 0)
			return null;
		int format = GeometryArray.COORDINATES;
		boolean surface = type == TRIANGLES || type == QUADS;
		if (surface)
			format |= GeometryArray.NORMALS;
		if (useIndividualColors)
			format |= GeometryArray.COLOR_3;
		GeometryArray ga;
		if (type == TRIANGLES) ga = new TriangleArray(n, format);
		else if (type == QUADS) ga = new QuadArray(n, format);
		else if (type == LINES) ga = new LineArray(n, format);
		else ga = new PointArray(n, format);
		ga.setCoordinates(0, coords, 0, n);
		if (surface)
			ga.setNormals(0, normals, 0, n);
		if (useIndividualColors)
			ga.setColors(0, colors, 0, n);
		return ga;
	}
}
