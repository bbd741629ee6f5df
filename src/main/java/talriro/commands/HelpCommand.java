package talriro.commands;

import iras.commands.Command;

/**
 * Command to display the help dialogs. 
 */
public class HelpCommand extends Command
{
	/**
	 * A fixed serialization version keeps serialized instances compatible across rebuilds.
	 */
	private static final long serialVersionUID = 1L;

	public HelpCommand()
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
		
	}
	
	public String getDescription()
	{
		return "Show help";
	}
}
