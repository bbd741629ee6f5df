// Working replacement of a framework class of iras.j3d.shapes (the framework is not available here):
// the vertex markers returned by J3DShape.getVertexNode(), written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

/**
 * Marks the vertices of a shape's mesh with points (only while the point size is above 0), the
 * selected vertices in another colour. The selection is the list of vertex indices.
 */
public class J3DVertexNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final Color3f VERTEX_COLOR = new Color3f(0.6f, 0.6f, 0.6f);
	private static final Color3f SELECTED_COLOR = new Color3f(1f, 0.8f, 0f);

	private ArrayList<Integer> selected = new ArrayList<Integer>();
	private transient Shape3D shape;
	private transient J3DGeometry geometry;
	private transient int pointSize = 0;

	/** The selected vertex indices (the node's own list) */
	public ArrayList<Integer> getSelected()
	{
		return selected;
	}

	public void setSelected(ArrayList<Integer> list)
	{
		selected = new ArrayList<Integer>(list);
		refresh();
	}

	public boolean isSelected(int index)
	{
		return selected.contains(index);
	}

	/** The Java 3D node of the markers */
	public Node getNode()
	{
		if (shape == null)
		{
			shape = new Shape3D();
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			shape.setCapability(Node.ALLOW_PARENT_READ);
			shape.setPickable(false);
			refresh();
		}
		return shape;
	}

	/** Shows the vertices of the geometry with the given point size (0 hides them) */
	public void update(J3DGeometry geometry, int pointSize)
	{
		this.geometry = geometry;
		this.pointSize = pointSize;
		refresh();
	}

	private void refresh()
	{
		if (shape == null)
			return;
		if (geometry == null || !geometry.isValid() || pointSize <= 0)
		{
			shape.setGeometry(null);
			return;
		}
		int n = geometry.getNumVertices();
		PointArray points = new PointArray(n, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		points.setCoordinates(0, geometry.getCoordinates(), 0, n);
		boolean[] marked = new boolean[n];
		for (Integer i : selected)
			if (i != null && i >= 0 && i < n)
				marked[i] = true;
		for (int i = 0; i < n; i++)
			points.setColor(i, marked[i] ? SELECTED_COLOR : VERTEX_COLOR);
		Appearance app = new Appearance();
		app.setPointAttributes(new PointAttributes(pointSize, false));
		shape.setGeometry(points);
		shape.setAppearance(app);
	}
}
