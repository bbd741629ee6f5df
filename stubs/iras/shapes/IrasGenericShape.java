// Working replacement of the framework class iras.shapes.IrasGenericShape (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.shapes.parameters.IrasShapeParameters;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;

/**
 * A Shape3D drawing the data of its GeometryReference in one colour; refresh() shows the current
 * data and settings, also while the shape is live.
 */
public class IrasGenericShape extends Shape3D
{
	private final GeometryReference reference = new GeometryReference();
	private final IrasShapeParameters parameters = new IrasShapeParameters();
	private final Appearance appearance = new Appearance();

	public IrasGenericShape()
	{
		setCapability(ALLOW_GEOMETRY_WRITE);
		setCapability(ALLOW_APPEARANCE_READ);
		setCapability(Node.ALLOW_PARENT_READ);
		appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		appearance.setMaterial(new Material());
		setAppearance(appearance);
		refreshAppearance();
	}

	public GeometryReference getGeometryReference()
	{
		return reference;
	}

	public IrasShapeParameters getParameters()
	{
		return parameters;
	}

	public void setColor(Color3f color)
	{
		parameters.color = new Color3f(color);
	}

	/** Shows the current data of the reference, colour and line width */
	public void refresh()
	{
		int n = reference.getNumVertices();
		float[] coords = reference.getCoords();
		int type = reference.getType();
		int k = type == J3DGeometry.TRIANGLES ? 3 : type == J3DGeometry.QUADS ? 4 : type == J3DGeometry.LINES ? 2 : 1;
		n -= n % k;
		GeometryArray ga = null;
		if (n > 0 && coords != null)
		{
			if (type == J3DGeometry.TRIANGLES) ga = new TriangleArray(n, GeometryArray.COORDINATES);
			else if (type == J3DGeometry.QUADS) ga = new QuadArray(n, GeometryArray.COORDINATES);
			else if (type == J3DGeometry.LINES) ga = new LineArray(n, GeometryArray.COORDINATES);
			else ga = new PointArray(n, GeometryArray.COORDINATES);
			ga.setCoordinates(0, coords, 0, n);
		}
		setGeometry(ga);
		refreshAppearance();
	}

	private void refreshAppearance()
	{
		Color3f c = parameters.color;
		appearance.setColoringAttributes(new ColoringAttributes(c, ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(new LineAttributes(Math.max(1f, parameters.lineWidth), LineAttributes.PATTERN_SOLID, false));
		Material m = appearance.getMaterial();
		if (m != null)
			appearance.setMaterial(new Material(c, new Color3f(), c, new Color3f(), 16f));
	}
}
