/*
 * Command that opens a dialog reporting Java 3D information. Each execute creates a new dialog
 * with no owner and shows it; initialize and dispose do no work.
 */
package talriro.commands;

import iras.commands.Command;
import iras.j3d.Java3DQueryDialog;

public class J3DInfoCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public J3DInfoCommand()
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
		Java3DQueryDialog dialog = new Java3DQueryDialog(null, false);
		dialog.setVisible(true);
	}

	public String getDescription()
	{
		return "Display J3D information";
	}
}
