package shape3d.tools.vertex;

import iras.modifiers.shapemodifiers.VerticesModifier;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexCommand;
import shape3d.commands.vertex.VertexUndoCommand;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * The VertexTransformTool is the base class for tools that modify the geometry.
 * Once the user presses the mouse button a {@link shape3d.commands.vertex.VertexUndoCommand}
 * is created for the selected system with the command's
 * {@link iras.modifiers.shapemodifiers.VerticesModifier}.
 * While the user drags the mouse, command objects are created via 
 * the abstract {@link #getVertexCommand()} method.
 */
public abstract class VertexTransformTool  extends VertexTool
{
	public VertexTransformTool()
	{
		
	}

	/**
	 * Pairs the selected system with the modifier of a fresh command, so the vertex change can be
	 * handed to the undo stack.
	 */
	public void leftMousePressed(MouseEvent e)
	{
		super.leftMousePressed(e);
		VertexCommand command = getVertexCommand();
		if (command == null)
			return;
		ShapeParticleSystem system = getSelectedSystem();
		command.setSystem(system);
		VerticesModifier modifier = command.getModifier();
		
		VertexUndoCommand undoCommand = new VertexUndoCommand(Project.instance().get3DUniverse().getUndoStack());
		undoCommand.setSystem(system);
		undoCommand.setModifier(modifier);
	}

	/**
	 * Each drag event builds and executes its own command with that event's offset. With no
	 * selected system, or a null command, the drag does nothing.
	 */
	public void leftMouseDragged(MouseEvent e)
	{
		ShapeParticleSystem system = getSelectedSystem();
		if (system == null)
			return;
		Vector3d wOffset = getSystemOffset(e);
		VertexCommand command = getVertexCommand();
		if (command == null)
			return;
		command.setOffset(wOffset);
		command.setSystem(system);
		command.execute();
	}

	protected abstract VertexCommand getVertexCommand();

}
