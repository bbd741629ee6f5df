/*
 * Starts a new project by calling newProject with a null argument on Project.instance(); any
 * exception is shown through the error handler instead of reaching the caller.
 */
package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import telnoro.project.Project;

/**
 * Command to start a new, empty project.
 */
public class CreateProjectCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public CreateProjectCommand() {}

	@Override
	public void execute()
	{
		try
		{
			Project.instance().newProject(null);
		}
		catch(Exception exception)
		{
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Creates a new project";
	}
}
