package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.paths.ShapePath;

/**
 * Adds a path to the project data; undo removes it.
 */
public class AddPathCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapePath path = null;

	public AddPathCommand()
	{
		super();
	}

	public AddPathCommand(UndoStack undoStack)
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
			Project.instance().getData().addPath(path);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (path != null)
			Project.instance().getData().removePath(path);
	}
}
