package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.project.data.SystemFolder;

/**
 * Removes a folder from the project data; undo adds it back.
 */
public class RemoveFolderCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private SystemFolder folder = null;

	public RemoveFolderCommand()
	{
		super();
	}

	public RemoveFolderCommand(UndoStack undoStack)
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
			Project.instance().getData().removeFolder(folder);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (folder != null)
			Project.instance().getData().addFolder(folder);
	}
}
