package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import soltenix.components.ShapeDesktopFrame;

import talriro.ShapeParameters;

import telnoro.project.Project;

public class SaveProjectCommand extends Command
{
	public SaveProjectCommand() {}
	
	public SaveProjectCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			/**
			 * A Task that saves the current project.
			 */
			class SaveProjectTask extends Task
			{
				public void task()
				{
					setName("Saving Project");
					
					// Guarantee we have some filename to write to
					if (Project.instance().getFile() == null)
					{
						// The recent-list line below calls getFile() again, so a cancelled Save As
						// (still no file) ends here.
						SaveProjectAsCommand c = new SaveProjectAsCommand();
						c.execute();						
						if (Project.instance().getFile() == null) return;
					}
					else
					{
						Project.instance().save();
					}
					
					// Add current project to the list of recent projects
					ShapeParameters.instance().getRecent().add(Project.instance().getFile().getAbsolutePath());
					
					// Setup desktop recent menu.
					ShapeDesktopFrame.instance().updateRecent();
				}
			}
			
			// A new task is created on each execute. Saving and the recent-list update run inside
			// it.
			TaskManager.run(new SaveProjectTask());			
		}
		catch(Exception exception)
		{
			ErrorHandler.display(exception);
		}
	}
		
	@Override
	public String getDescription()
	{
		return "Saves project";
	}
}
