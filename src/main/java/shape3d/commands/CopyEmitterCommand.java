package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.project.data.Emitter;

/**
 * Adds a copy of an emitter to the project data; undo removes the copy.
 */
public class CopyEmitterCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private Emitter emitter = null;
	private Emitter copy = null;

	public CopyEmitterCommand()
	{
		super();
	}

	public CopyEmitterCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setEmitter(final Emitter pEmitter)
	{
		emitter = pEmitter;
		copy = null;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (emitter == null)
			return;

		// A redo adds the same copy again.
		if (copy == null)
		{
			copy = emitter.copy();
			copy.setName(emitter.getName() + " Copy");
		}
		if (!Project.instance().getData().getEmitters().contains(copy))
			Project.instance().getData().addEmitter(copy);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (copy != null)
			Project.instance().getData().removeEmitter(copy);
	}
}
