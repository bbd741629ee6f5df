// Working replacement of the framework class iras.j3d.shapes.J3DShape (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Range;
import iras.modifiers.ModifierList;
import iras.modifiers.shapemodifiers.ShapeModifier;
import iras.shapes.parameters.IrasShapeParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.picking.PickTool;

/**
 * A mesh built from the shape's parameters (createGeometry), reshaped by its shape modifiers and
 * shown as a Shape3D under a BranchGroup, together with markers of its vertices. The mesh and the
 * Java 3D nodes are not serialized; they are built again when first needed.
 */
public abstract class J3DShape implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected IrasShapeParameters parameters;
	private ModifierList<ShapeModifier> modifiers = new ModifierList<ShapeModifier>(ShapeModifier.class);
	private J3DVertexNode vertexNode = new J3DVertexNode();

	private transient J3DGeometry geometry;
	private transient BranchGroup node;
	private transient Shape3D shape;

	public J3DShape()
	{
		this(new IrasShapeParameters());
	}

	protected J3DShape(IrasShapeParameters parameters)
	{
		this.parameters = parameters != null ? parameters : new IrasShapeParameters();
	}

	/** The mesh of the shape's parameters, before the modifiers */
	protected abstract J3DGeometry createGeometry();

	public IrasShapeParameters getParameters()
	{
		return parameters;
	}

	/** The mesh as shown: built from the parameters and changed by the enabled modifiers */
	public J3DGeometry getGeometry()
	{
		if (geometry == null)
			geometry = buildGeometry();
		return geometry;
	}

	/** Shows the given mesh until the next resetGeometry() */
	public void setGeometry(J3DGeometry geometry)
	{
		this.geometry = geometry;
		updateGeometry();
	}

	private J3DGeometry buildGeometry()
	{
		J3DGeometry base = createGeometry();
		if (base == null)
			base = new J3DGeometry();
		boolean any = false;
		for (ShapeModifier m : modifiers.getModifiers())
			any |= m.isEnabled();
		if (!any)
			return base;
		J3DGeometry g = base.copy();
		for (ShapeModifier m : modifiers.getModifiers())
			m.apply(g);
		return g;
	}

	/** The shape modifiers of the mesh */
	public ModifierList<ShapeModifier> getModifiers()
	{
		return modifiers;
	}

	public void setModifiers(ModifierList<ShapeModifier> modifiers)
	{
		this.modifiers = modifiers != null ? modifiers : new ModifierList<ShapeModifier>(ShapeModifier.class);
		resetGeometry();
	}

	/** The markers of the vertices and the selection among them */
	public J3DVertexNode getVertexNode()
	{
		return vertexNode;
	}

	public void setColor(Color3f color)
	{
		parameters.color = new Color3f(color);
	}

	public void setLineWidth(float width)
	{
		parameters.lineWidth = width;
	}

	/** The size of the vertex markers; 0 hides them */
	public void setPointSize(int size)
	{
		parameters.pointSize = size;
	}

	/** 0 opaque .. 1 invisible */
	public void setTransparency(double transparency)
	{
		parameters.transparency = transparency;
	}

	/** 0 points, 1 outlines (the default), 2 filled */
	public void setFillType(int type)
	{
		parameters.fillType = type;
	}

	/** Builds the mesh and the appearance again */
	public void reset()
	{
		resetGeometry();
		resetAppearance();
	}

	/** Builds the mesh again from the parameters and the modifiers */
	public void resetGeometry()
	{
		geometry = buildGeometry();
		updateGeometry();
	}

	/** Applies colour, widths, transparency and fill type to the shown shape */
	public void resetAppearance()
	{
		if (shape == null)
			return;
		shape.setAppearance(createAppearance());
		vertexNode.update(getGeometry(), parameters.pointSize);
	}

	/** The node showing the shape (a BranchGroup that can be detached) */
	public BranchGroup getNode()
	{
		if (node == null)
		{
			node = new BranchGroup();
			node.setCapability(BranchGroup.ALLOW_DETACH);
			node.setCapability(Node.ALLOW_PARENT_READ);
			node.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			shape = new Shape3D();
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			shape.setCapability(Node.ALLOW_PARENT_READ);
			PickTool.setCapabilities(shape, PickTool.INTERSECT_FULL);
			node.addChild(shape);
			node.addChild(vertexNode.getNode());
			updateGeometry();
			resetAppearance();
		}
		return node;
	}

	private void updateGeometry()
	{
		if (shape == null)
			return;
		GeometryArray ga = getGeometry().createGeometryArray();
		if (ga != null)
		{
			ga.setCapability(GeometryArray.ALLOW_COUNT_READ);
			ga.setCapability(GeometryArray.ALLOW_FORMAT_READ);
			ga.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		}
		shape.setGeometry(ga);
		vertexNode.update(getGeometry(), parameters.pointSize);
	}

	protected Appearance createAppearance()
	{
		IrasShapeParameters p = parameters;
		Appearance app = new Appearance();
		app.setPolygonAttributes(new PolygonAttributes(p.fillType, PolygonAttributes.CULL_NONE, 0, true));
		app.setLineAttributes(new LineAttributes(Math.max(1f, p.lineWidth), LineAttributes.PATTERN_SOLID, false));
		app.setPointAttributes(new PointAttributes(Math.max(1, p.pointSize), false));
		if (p.fillType == PolygonAttributes.POLYGON_FILL)
		{
			Color3f black = new Color3f();
			app.setMaterial(new Material(p.color, black, p.color, black, 16f));
		}
		app.setColoringAttributes(new ColoringAttributes(p.color, ColoringAttributes.SHADE_GOURAUD));
		if (p.transparency > 0)
			app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, (float)p.transparency));
		return app;
	}

	/**
	 * n points spread evenly through the volume the mesh encloses (seed -1: a new random
	 * sequence each time). A mesh without volume gives surface points; null when there is no
	 * surface at all.
	 */
	public ArrayList<Point3d> getVolumeDistribution(int n, int seed)
	{
		J3DGeometry g = getGeometry();
		ArrayList<J3DTriangle> triangles = g.getTriangles();
		if (triangles.isEmpty())
			return null;
		Range r = g.getRange();
		if (r.getWidth() <= 0 || r.getHeight() <= 0 || r.getDepth() <= 0)
			return getSurfaceDistribution(n, null, seed);
		Random random = seed == -1 ? new Random() : new Random(seed);
		Point3d min = r.getMin();
		ArrayList<Point3d> points = new ArrayList<Point3d>(n);
		long tries = 0, maxTries = 1000L * n + 100000L;
		Vector3d dir = new Vector3d(0.5773, 0.5774, 0.5775);
		while (points.size() < n && tries++ < maxTries)
		{
			Point3d p = new Point3d(min.x + random.nextDouble() * r.getWidth(),
				min.y + random.nextDouble() * r.getHeight(), min.z + random.nextDouble() * r.getDepth());
			int hits = 0;
			for (int i = 0; i < triangles.size(); i++)
				if (!Double.isNaN(triangles.get(i).hit(p, dir)))
					hits++;
			if ((hits & 1) == 1)
				points.add(p);
		}
		if (points.size() < n)
		{
			ArrayList<Point3d> rest = getSurfaceDistribution(n - points.size(), null, seed);
			if (rest != null)
				points.addAll(rest);
		}
		return points;
	}

	/**
	 * n points spread evenly over the surface of the mesh (seed -1: a new random sequence each
	 * time). When normals is given, normals[i] receives the surface normal at point i. Null when
	 * the mesh has no surface.
	 */
	public ArrayList<Point3d> getSurfaceDistribution(int n, Vector3d[] normals, int seed)
	{
		J3DGeometry g = getGeometry();
		if (!g.isValid() || (g.getType() != J3DGeometry.TRIANGLES && g.getType() != J3DGeometry.QUADS))
			return null;
		int k = g.getVerticesPerPrimitive();
		ArrayList<int[]> corners = new ArrayList<int[]>();
		ArrayList<Double> cumulative = new ArrayList<Double>();
		double total = 0;
		for (int i = 0; i + k <= g.getNumVertices(); i += k)
		{
			for (int j = 1; j + 1 < k; j++)
			{
				int[] c = { i, i + j, i + j + 1 };
				double area = new J3DTriangle(g.getCoordinate(c[0]), g.getCoordinate(c[1]), g.getCoordinate(c[2])).getArea();
				if (area <= 0)
					continue;
				total += area;
				corners.add(c);
				cumulative.add(total);
			}
		}
		if (corners.isEmpty())
			return null;
		Random random = seed == -1 ? new Random() : new Random(seed);
		ArrayList<Point3d> points = new ArrayList<Point3d>(n);
		for (int i = 0; i < n; i++)
		{
			double a = random.nextDouble() * total;
			int lo = 0, hi = cumulative.size() - 1;
			while (lo < hi)
			{
				int mid = (lo + hi) / 2;
				if (cumulative.get(mid) < a)
					lo = mid + 1;
				else
					hi = mid;
			}
			int[] c = corners.get(lo);
			double r1 = Math.sqrt(random.nextDouble()), r2 = random.nextDouble();
			double w0 = 1 - r1, w1 = r1 * (1 - r2), w2 = r1 * r2;
			Point3d p = new Point3d();
			Vector3d nrm = new Vector3d();
			double[] w = { w0, w1, w2 };
			for (int j = 0; j < 3; j++)
			{
				p.scaleAdd(w[j], g.getCoordinate(c[j]), p);
				nrm.scaleAdd(w[j], g.getNormal(c[j]), nrm);
			}
			if (nrm.lengthSquared() > 0)
				nrm.normalize();
			points.add(p);
			if (normals != null && i < normals.length)
				normals[i] = nrm;
		}
		return points;
	}

	// ----- mesh building helpers for the subclasses

	/** Adds the quadrilaterals of a grid of points: (p[i][j], p[i+1][j], p[i+1][j+1], p[i][j+1]) */
	protected static void addGrid(ArrayList<Point3d> quads, Point3d[][] p)
	{
		for (int i = 0; i + 1 < p.length; i++)
		{
			for (int j = 0; j + 1 < p[i].length; j++)
			{
				quads.add(p[i][j]);
				quads.add(p[i + 1][j]);
				quads.add(p[i + 1][j + 1]);
				quads.add(p[i][j + 1]);
			}
		}
	}

	/**
	 * Adds a surface of revolution about the z axis: profile points (radius, z) turned in slices
	 * steps. Its outside is on the left of the profile walked in order, seen with z up and the
	 * radius to the right.
	 */
	protected static void addRevolution(ArrayList<Point3d> quads, double[] radius, double[] z, int slices)
	{
		Point3d[][] p = new Point3d[slices + 1][radius.length];
		for (int i = 0; i <= slices; i++)
		{
			double a = 2 * Math.PI * (i % slices) / slices;
			double c = Math.cos(a), s = Math.sin(a);
			for (int j = 0; j < radius.length; j++)
				p[i][j] = new Point3d(radius[j] * c, radius[j] * s, z[j]);
		}
		addGrid(quads, p);
	}

	/** A profile of steps + 1 points from (r0, z0) to (r1, z1) */
	protected static double[][] line(double r0, double z0, double r1, double z1, int steps)
	{
		double[][] rz = new double[2][steps + 1];
		for (int i = 0; i <= steps; i++)
		{
			rz[0][i] = r0 + (r1 - r0) * i / steps;
			rz[1][i] = z0 + (z1 - z0) * i / steps;
		}
		return rz;
	}

	/** Adds a revolved straight profile (see addRevolution) */
	protected static void addRevolution(ArrayList<Point3d> quads, double r0, double z0, double r1, double z1, int steps, int slices)
	{
		double[][] rz = line(r0, z0, r1, z1, steps);
		addRevolution(quads, rz[0], rz[1], slices);
	}

	/** Adds a flat grid o + i/d u + j/d v, facing u x v */
	protected static void addFace(ArrayList<Point3d> quads, Point3d o, Vector3d u, Vector3d v, int divisions)
	{
		int d = Math.max(1, divisions);
		Point3d[][] p = new Point3d[d + 1][d + 1];
		for (int i = 0; i <= d; i++)
		{
			for (int j = 0; j <= d; j++)
			{
				p[i][j] = new Point3d(o);
				p[i][j].scaleAdd((double)i / d, u, p[i][j]);
				p[i][j].scaleAdd((double)j / d, v, p[i][j]);
			}
		}
		addGrid(quads, p);
	}

	/** A mesh of quadrilaterals */
	protected static J3DGeometry quads(ArrayList<Point3d> points)
	{
		return J3DGeometry.create(J3DGeometry.QUADS, points);
	}
}
