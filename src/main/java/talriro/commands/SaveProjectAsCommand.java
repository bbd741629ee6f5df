package talriro.commands;

import iras.error.ErrorHandler;

import java.io.File;

import soltenix.components.ShapeDesktopFrame;

import talriro.ShapeParameters;

import telnoro.project.Project;

/**
 * Command to save the project under a new name. It runs on the caller's thread (SaveProjectCommand
 * calls it from its task and reads the project's file right after).
 */
public class SaveProjectAsCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public SaveProjectAsCommand() {}

	public SaveProjectAsCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			String filename = getSaveFilename();
			// Cancelled
			if (filename == null || filename.isEmpty()) return;

			if (!filename.toLowerCase().endsWith(".shp")) filename += ".shp";

			File file = new File(filename);
			Project.instance().saveAs(file);

			// Add the project to the list of recent projects
			ShapeParameters.instance().getRecent().add(file.getAbsolutePath());
			ShapeDesktopFrame.instance().updateRecent();
		}
		catch(Exception exception)
		{
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Saves project as";
	}
}
