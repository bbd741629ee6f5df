package talriro.commands;

import iras.commands.Command;

import syrinex.components.NewsFrame;

import talriro.MainFrame;
import talriro.ShapeParameters;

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
		// The manual is shown in the news frame's browser
		NewsFrame frame = NewsFrame.instance();
		frame.showPage(ShapeParameters.manualURL);
		MainFrame.instance().addInternalFrame(frame);
		frame.setVisible(true);
	}
	
	public String getDescription()
	{
		return "Show help";
	}
}
