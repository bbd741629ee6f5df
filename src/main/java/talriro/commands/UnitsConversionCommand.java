/*
 * Command that opens the units calculator dialog. Each execute creates a new dialog with no owner
 * and shows it, keeping no reference to it; initialize and dispose are empty.
 */
package talriro.commands;

import iras.commands.Command;

import talriro.dialogs.UnitsCalculatorDialog;

/**
 * Command to open/display the units converter dialog. 
 * @see talriro.dialogs.UnitsCalculatorDialog
 */
public class UnitsConversionCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public UnitsConversionCommand()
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
		new UnitsCalculatorDialog(null, false).setVisible(true);
	}
	
	@Override
	public String getDescription()
	{
		return "Unit Conversion Dialog";
	}
}
