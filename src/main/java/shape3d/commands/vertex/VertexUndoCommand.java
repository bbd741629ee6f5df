package shape3d.commands.vertex;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

import java.util.ArrayList;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Records the vertex transforms of a vertices modifier when it is handed the modifier (before a
 * vertex edit); undo puts the recorded transforms back, redo the ones undo replaced.
 */
public class VertexUndoCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;
	private VerticesModifier modifier = null;
	private ArrayList<VerticesModifier.Vertex> before = null;
	private ArrayList<VerticesModifier.Vertex> after = null;

	public VertexUndoCommand()
	{
		super();
	}

	public VertexUndoCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	public void setModifier(final VerticesModifier pModifier)
	{
		modifier = pModifier;
		before = modifier == null ? null : modifier.getVertices();
		if (before != null)
		{
			for (int i = 0; i < before.size(); i++)
				before.set(i, before.get(i).copy());
		}
	}

	/**
	 * Puts back the transforms undo replaced (redo).
	 */
	@Override
	public void execute()
	{
		if (modifier != null && after != null)
			modifier.setVertices(after);
	}

	@Override
	public void undo()
	{
		if (modifier == null || before == null)
			return;
		after = modifier.getVertices();
		for (int i = 0; i < after.size(); i++)
			after.set(i, after.get(i).copy());
		modifier.setVertices(before);
	}
}
