package talriro.commands;

import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;

import soltenix.components.ShapeDesktopFrame;

import talriro.ShapeParameters;

import telnoro.project.Project;

/**
 * Opens a project from a preset file or from one the user picks. The load runs inside a Task
 * handed to TaskManager.
 */
public class OpenProjectCommand extends ShapeCommand
{
	/** File which hold the data */
	private File file;
	
	public OpenProjectCommand()
	{
		file = null;
	}
		
	public OpenProjectCommand(File file)
	{
		setFile(file);
	}
	
	/**
	 * Sets the name of the file that this Command is associated with.
	 */
	public void setFile(File file)
	{
		this.file = file;
	}
	
	/**
	 * Opens this OpenProjectCommand's file.
	 */
	public void openFile()
	{
		// The user is asked for a file only when none is set or the set one no longer exists.
		// Cancelling leaves the file field unchanged.
		String filename = null;
		
		// If file wasn't defined set it
		if (file == null || !file.exists())
		{
			filename = getOpenFilename(new GenericFileFilter("", "", ".shp", "", "Shape projects"));
		}
		else
		{
			filename = file.getAbsolutePath();
		}

		// Can't do anything without filename info
		if (filename == null) return;
		
		// Get filename from which to open project
		file = new File(filename);
	}
	
	/**
	 * Opens the file associated with this OpenProjectCommand.
	 */
	@Override	
	public void execute()
	{
		try
		{
			// The task reads and writes the outer file field, so a file picked here is seen by
			// getDescription until erase clears it.
			class OpenProjectTask extends Task
			{
				public void task()
				{
					// Keep track if file was set inside from within this Task or outside
					boolean erase = (file == null);
					
					// Save file possibly resides inside Class file 
					// for later calls to execute().
					// openFile asks for a file when none was preset or the preset one no longer
					// exists.
					openFile();
					
					// Still don't have a filename.
					if (file == null || !file.exists()) return;
					
					// The task is renamed only once a file is known, so a cancelled chooser ends
					// it without renaming.
					setName("Opening project...");
					
					// Load project file.
					Project.instance().load(file);

					// Set local directory to this file path
					IrasFileChooser.setLocalDirectory(file.getParent());
					
					// Add current project to the list of recent projects
					ShapeParameters.instance().getRecent().add(file.getAbsolutePath());
					
					// Setup desktop recent menu.
					ShapeDesktopFrame.instance().updateRecent();
					
					// The render view opens only after the load and the recent-list update.
					OpenShapeRenderCommand c = new OpenShapeRenderCommand();
					c.execute();
					
					// If the file was chosen within this Task, forget it again
					if( erase ) file = null;				
				}
			}
			
			TaskManager.run(new OpenProjectTask());			
		}
		catch(Exception exception)
		{
			ErrorHandler.display(exception);
		}
	}
		
	@Override
	public String getDescription()
	{
		// While a file is set, the description is its absolute path.
		if (file != null) return this.file.getAbsolutePath();
		
		return "Open existing project";
	}
}
