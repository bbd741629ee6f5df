/*
 * Replaces the vertex selection of a system's shape with a set list of indices and keeps the
 * earlier selection so undo can put it back; setSystem and setVerticies are called before execute.
 */
package shape3d.commands.vertex;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.j3d.shapes.J3DShape;

import java.util.ArrayList;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Makes a list of vertex indices the selection of a system's shape; undo restores the previous
 * selection.
 */
public class VertexSelectCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;
	private ArrayList<Integer> verticies = new ArrayList<Integer>();
	private ArrayList<Integer> previous = null;

	public VertexSelectCommand()
	{
		super();
	}

	public VertexSelectCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	public void setVerticies(final ArrayList<Integer> list)
	{
		// Copies the list, so later changes to the caller's list do not alter what execute
		// selects.
		verticies = new ArrayList<Integer>(list);
	}

	private J3DShape getShape()
	{
		if (system == null || system.getHelper() == null)
			return null;
		return system.getHelper().getShape();
	}

	@Override
	public void execute()
	{
		J3DShape shape = getShape();
		if (shape == null)
			return;
		// The snapshot is its own list, apart from the one getSelected returned; with no shape,
		// execute returns first, previous stays null and undo does nothing.
		previous = new ArrayList<Integer>(shape.getVertexNode().getSelected());
		shape.getVertexNode().setSelected(verticies);
	}

	@Override
	public void undo()
	{
		J3DShape shape = getShape();
		if (shape == null || previous == null)
			return;
		shape.getVertexNode().setSelected(previous);
	}
}
