package shape3d.tools.vertex;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexCommand;
import shape3d.commands.vertex.VertexScaleCommand;

/**
 * The VertexScaleTool allows the user to apply a scale to some vertices
 * on a system. It uses a {@link shape3d.commands.vertex.VertexScaleCommand}.
 */
public class VertexScaleTool extends VertexTransformTool
{
	public VertexScaleTool()
	{
		setName("Scale Vertex Tool");
	}

	/**
	 * Damps the drag offset for scaling: a 50 unit drag becomes 0.5.
	 */
	protected Vector3d getSystemOffset(MouseEvent e)
	{
		Vector3d wOffset = super.getSystemOffset(e);
		wOffset.scale(0.01);
		return wOffset;
	}

	/**
	 * A new command is created on every call, so each drag step executes its own instance.
	 */
	public VertexCommand getVertexCommand()
	{
		return new VertexScaleCommand();
	}

}
