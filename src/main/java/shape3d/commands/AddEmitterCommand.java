/*
 * Puts one emitter into the project data and takes it out again on undo. Call setEmitter before
 * execute; with no emitter set, both methods do nothing. execute skips an emitter the data already
 * holds, so running it again, as a redo does, adds no duplicate.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.project.data.Emitter;

/**
 * Adds an emitter to the project data; undo removes it.
 */
public class AddEmitterCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private Emitter emitter = null;

	public AddEmitterCommand()
	{
		super();
	}

	public AddEmitterCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setEmitter(final Emitter pEmitter)
	{
		emitter = pEmitter;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (emitter == null || Project.instance().getData().getEmitters().contains(emitter))
			return;

		Project.instance().getData().addEmitter(emitter);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (emitter != null)
			Project.instance().getData().removeEmitter(emitter);
	}
}
