/*
 * Clears the vertex transforms of a system's shape and keeps the list taken just before, so undo
 * can hand that list back to the same modifier.
 */
package shape3d.commands.vertex;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

import java.util.ArrayList;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Resets the vertex transforms of a system's shape (clears its vertices modifier); undo restores
 * them.
 */
public class VertexDeleteCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;
	private VerticesModifier modifier = null;
	private ArrayList<VerticesModifier.Vertex> vertices = null;

	public VertexDeleteCommand()
	{
		super();
	}

	public VertexDeleteCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	@Override
	public void execute()
	{
		modifier = VertexCommand.getModifier(system, false);
		if (modifier == null)
			return;
		// Taken before clear so that undo can write it back; when no modifier is found, execute
		// returns first with modifier null, and undo then changes nothing.
		vertices = modifier.getVertices();
		modifier.clear();
	}

	@Override
	public void undo()
	{
		if (modifier != null && vertices != null)
			modifier.setVertices(vertices);
	}
}
