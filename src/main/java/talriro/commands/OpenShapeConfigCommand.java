/*
 * Command that opens SHAPE's configuration dialog. Each execute builds a new dialog with no owner
 * and shows it at once; initialize and dispose hold no work.
 */
package talriro.commands;

import iras.commands.Command;

import talriro.dialogs.ShapeConfigDialog;

/**
 * Command to open/display SHAPE's configuration panel. 
 * @see talriro.dialogs.ShapeConfigDialog
 */
public class OpenShapeConfigCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public OpenShapeConfigCommand()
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
		new ShapeConfigDialog(null, false).setVisible(true);
	}
	
	public String getDescription()
	{
		return "Shape configuration";
	}
}
