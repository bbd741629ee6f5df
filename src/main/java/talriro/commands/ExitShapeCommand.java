package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import talriro.ClearCacheCommand;
import talriro.ShapeParameters;

import telnoro.events.ExitShapeEvent;

public class ExitShapeCommand extends Command
{
	public ExitShapeCommand() {}
	
	public ExitShapeCommand(String name)
	{
		super(name);
	}
	
	@Override
	public String getDescription()
	{
		return "Closes SHAPE";
	}

	@Override
	public void execute()
	{		
		// If any step throws, the remaining steps are skipped, including System.exit. SHAPE then
		// stays open and the error is shown.
		try
		{
			// Save the application state
			ShapeParameters.instance().save();
			// Clear the cache
			ClearCacheCommand command = new ClearCacheCommand();
			command.execute();
			// Notify all listeners that SHAPE will close
			ExitShapeEvent.instance().fireEvent();
			// Close the app
			System.exit(0);
		}
		catch(Exception exception)
		{
			ErrorHandler.display(exception);
		}		
	}	
}
