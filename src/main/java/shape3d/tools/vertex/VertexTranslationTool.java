package shape3d.tools.vertex;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexCommand;
import shape3d.commands.vertex.VertexTranslationCommand;

/**
 * The VertexTranslationTool allows the user to apply a translation to some vertices
 * on a system. It uses a {@link shape3d.commands.vertex.VertexTranslationCommand}.
 */
public class VertexTranslationTool extends VertexTransformTool
{

	public VertexTranslationTool()
	{
		setName("Translate Vertex Tool");
	}

	/**
	 * Takes the world offset against the system's transform instead of the base offset, then
	 * restricts it to the active axes.
	 */
	protected Vector3d getSystemOffset(MouseEvent e)
	{
		Vector3d wOffset = getWorldOffset(e, system.getTransform());
		applyMask(wOffset);
		return wOffset;
	}

	public VertexCommand getVertexCommand()
	{
		return new VertexTranslationCommand();
	}

}
