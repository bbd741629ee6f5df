/*
 * Command that shows the memory information dialog. It reuses the one dialog returned by
 * instance(), so repeated runs bring up the same window rather than new ones.
 */
package talriro.commands;

import iras.commands.Command;
import iras.memory.JavaMemoryQueryDialog;

public class MemoryCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public MemoryCommand()
	{
		initialize();
	}

	/**
	 * Initializes this Command.
	 */
	private void initialize()
	{

	}
	
	public void dispose()
	{
		
	}

	public void execute()
	{
		JavaMemoryQueryDialog.instance().setVisible(true);
	}

	public String getDescription()
	{
		return "Display memory information";
	}
}
