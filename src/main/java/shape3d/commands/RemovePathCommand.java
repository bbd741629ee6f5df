package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.paths.ShapePath;

/**
 * Removes a path from the project data; undo adds it back.
 */
public class RemovePathCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapePath path = null;

	public RemovePathCommand()
	{
		super();
	}

	public RemovePathCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setPath(final ShapePath pPath)
	{
		path = pPath;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (path != null)
			Project.instance().getData().removePath(path);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (path != null)
			Project.instance().getData().addPath(path);
	}
}
