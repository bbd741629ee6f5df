/*
 * Command that opens a dialog reporting system information. Each execute builds a new dialog with
 * no owner and shows it right away; initialize and dispose do nothing.
 */
package talriro.commands;

import iras.commands.Command;
import iras.dialogs.SystemInfoQueryDialog;

public class SystemInfoCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public SystemInfoCommand()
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
		SystemInfoQueryDialog dialog = new SystemInfoQueryDialog(null, false);
		dialog.setVisible(true);
	}

	public String getDescription()
	{
		return "Display system information";
	}
}
