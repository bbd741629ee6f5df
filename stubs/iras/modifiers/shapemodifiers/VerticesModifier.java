// Working replacement of the framework class iras.modifiers.shapemodifiers.VerticesModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;
import iras.modifiers.transformmodifiers.RotationModifier;
import iras.modifiers.transformmodifiers.ScaleModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Moves single vertices of the mesh (by index): each edited vertex has its own scale, rotation
 * and translation, applied in that order about the shape's origin.
 */
public class VerticesModifier extends ShapeModifier
{
	private static final long serialVersionUID = 1L;

	/** The transform of one vertex */
	public static class Vertex implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final int index;
		public ScaleModifier s = new ScaleModifier();
		public RotationModifier r = new RotationModifier();
		public TranslationModifier t = new TranslationModifier();

		public Vertex(int index)
		{
			this.index = index;
		}

		/** The point moved by this vertex's transform */
		public void transform(Point3d p)
		{
			Transform3D m = new Transform3D();
			s.apply(m);
			r.apply(m);
			t.apply(m);
			m.transform(p);
		}

		public Vertex copy()
		{
			Vertex v = new Vertex(index);
			v.s.copy(s);
			v.r.copy(r);
			v.t.copy(t);
			return v;
		}
	}

	private TreeMap<Integer, Vertex> vertices = new TreeMap<Integer, Vertex>();

	public VerticesModifier()
	{
		setTypeName("Vertices");
	}

	/** The transform of the vertex with this index, made when it has none yet */
	public Vertex getVertex(int index)
	{
		Vertex v = vertices.get(index);
		if (v == null)
			vertices.put(index, v = new Vertex(index));
		return v;
	}

	/** The edited vertices (a new list) */
	public ArrayList<Vertex> getVertices()
	{
		return new ArrayList<Vertex>(vertices.values());
	}

	/** Replaces the edited vertices by copies of the given ones */
	public void setVertices(ArrayList<Vertex> list)
	{
		vertices.clear();
		for (Vertex v : list)
			vertices.put(v.index, v.copy());
		fireChangedEvent();
	}

	/** Forgets every vertex transform */
	public void clear()
	{
		vertices.clear();
		fireChangedEvent();
	}

	protected void modify(J3DGeometry geo)
	{
		Point3d p = new Point3d();
		for (Vertex v : vertices.values())
		{
			if (v.index < 0 || v.index >= geo.getNumVertices())
				continue;
			geo.getCoordinate(v.index, p);
			v.transform(p);
			geo.setCoordinate(v.index, p);
		}
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		Vertex v = vertices.get(index);
		if (v != null)
			v.transform(p);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof VerticesModifier)
		{
			vertices.clear();
			for (Vertex v : ((VerticesModifier)m).vertices.values())
				vertices.put(v.index, v.copy());
		}
	}
}
