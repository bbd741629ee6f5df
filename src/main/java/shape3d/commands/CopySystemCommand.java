package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Adds a copy of a system (with its own identifier) to the project data; undo removes the copy.
 */
public class CopySystemCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;
	private ShapeParticleSystem copy = null;

	public CopySystemCommand()
	{
		super();
	}

	public CopySystemCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
		copy = null;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (system == null)
			return;

		// A redo adds the same copy again.
		if (copy == null)
		{
			copy = (ShapeParticleSystem) system.copy();
			copy.setName(system.getName() + " Copy");
			copy.setSelected(false);
		}
		Project.instance().getData().addParticleSystem(copy);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (copy != null)
			Project.instance().getData().removeParticleSystem(copy);
	}
}
