package shape3d.tools.vertex;

import shape3d.helpers.ShapeHelper;
import shape3d.tools.system.SystemTool;

import telnoro.project.data.ShapeParticleSystem;

/**
 * The base class for {@link shape3d.tools.Shape3DTool}s that work with the verticies
 * of a specific system. It changes the point size on the selected system to make the points 
 * easier to select.
 */
public abstract class VertexTool extends SystemTool
{
	public VertexTool()
	{
	}

	/**
	 * Enlarges the points of the selected system while a vertex tool is active, so they are easier
	 * to pick. Size 0 is set again on deselect.
	 */
	public void selected(boolean value)
	{
		super.selected(value);
		ShapeParticleSystem system = getSelectedSystem();
		if (system == null)
			return;
		ShapeHelper helper = system.getHelper();
		if (helper == null)
			return;
		if (value)
			helper.getShape().setPointSize(5);
		else
			helper.getShape().setPointSize(0);
		// Applies the new point size to the shape.
		helper.getShape().reset();
	}

}
