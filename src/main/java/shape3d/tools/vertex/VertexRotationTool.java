package shape3d.tools.vertex;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexCommand;
import shape3d.commands.vertex.VertexRotationCommand;

/**
 * The VertexRotationTool allows the user to apply a rotation to some vertices
 * on a system. It uses a {@link shape3d.commands.vertex.VertexRotationCommand}.
 */
public class VertexRotationTool extends VertexTransformTool
{
	/**
	 * Only sets the display name; the rotation itself comes from the command returned by
	 * getVertexCommand.
	 */
	public VertexRotationTool()
	{
		setName("Rotate Vertex Tool");
	}

	protected Vector3d getSystemOffset(MouseEvent e)
	{
		Vector3d wOffset = super.getSystemOffset(e);
		// Scaling by 1.0 passes the system offset through unchanged. The scale tool damps it by
		// 0.01 instead.
		wOffset.scale(1.0);
		return wOffset;
	}

	public VertexCommand getVertexCommand()
	{
		return new VertexRotationCommand();
	}

}
