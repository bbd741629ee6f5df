/*
 * Command that shows the SHAPE credits dialog; initialize and dispose do no work.
 */
package talriro.commands;

import iras.commands.Command;

import talriro.dialogs.ShapeCreditsDialog;

public class CreditsCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public CreditsCommand()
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
		// Each call builds a fresh dialog with no owner, so repeated runs can open more than one
		// copy.
		ShapeCreditsDialog dialog = new ShapeCreditsDialog(null, false);
		dialog.setVisible(true);
	}

	public String getDescription()
	{
		return "SHAPE credits";
	}
}
