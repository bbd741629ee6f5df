/*
 * Adds one folder to the project data on execute and removes it on undo. Call setFolder first;
 * with no folder set, both methods do nothing. Unlike the emitter command, execute does not check
 * whether the folder is already present before adding it.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.project.data.SystemFolder;

/**
 * Adds a folder to the project data; undo removes it.
 */
public class AddFolderCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private SystemFolder folder = null;

	public AddFolderCommand()
	{
		super();
	}

	public AddFolderCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setFolder(final SystemFolder pFolder)
	{
		folder = pFolder;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (folder != null)
			Project.instance().getData().addFolder(folder);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (folder != null)
			Project.instance().getData().removeFolder(folder);
	}
}
