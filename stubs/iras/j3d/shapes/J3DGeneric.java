// Working replacement of the framework class iras.j3d.shapes.J3DGeneric (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.shapes.parameters.IrasShapeParameters;

/**
 * A shape showing whatever mesh it is given (triangles, quadrilaterals, lines or points); the
 * mesh is kept with the shape.
 */
public class J3DGeneric extends J3DShape
{
	private static final long serialVersionUID = 1L;

	private J3DGeometry source = new J3DGeometry();

	public J3DGeneric()
	{
		super();
	}

	public J3DGeneric(IrasShapeParameters parameters)
	{
		super(parameters);
	}

	protected J3DGeometry createGeometry()
	{
		return source;
	}

	/**
	 * Makes the mesh the shape's own (shown after reset). The per-vertex colour setting of the
	 * previous mesh is kept.
	 */
	public void setGeometry(J3DGeometry geometry)
	{
		if (geometry == null)
			geometry = new J3DGeometry();
		if (source.isUseIndividualColors())
			geometry.setUseIndividualColors(true);
		source = geometry;
		super.setGeometry(geometry);
	}
}
