/*
 * Command that asks the shared task manager to show its dialog, passing true. It holds no state,
 * and its initialize and dispose are empty.
 */
package talriro.commands;

import iras.commands.Command;
import iras.threads.TaskManager;

public class ProgressCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public ProgressCommand()
	{
		initialize();
	}
	
	private void initialize()
	{
		
	}
	
	public void dispose()
	{
		
	}
	
	public void execute()
	{
		TaskManager.instance().showDialog(true);
	}
	
	public String getDescription()
	{
		return "Show progress dialog";
	}
}
