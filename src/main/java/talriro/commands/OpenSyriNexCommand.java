/*
 * Opens the news window inside the main window as an internal frame; any exception while getting,
 * adding or showing it goes to the error handler instead of propagating.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import syrinex.components.NewsFrame;

import talriro.MainFrame;

/**
 * Command to open the news.
 */
public class OpenSyriNexCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenSyriNexCommand() {}

	public OpenSyriNexCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			NewsFrame frame = NewsFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			// Made visible only after it has been added to the main window.
			frame.setVisible(true);
		}
		catch(Exception exception)
		{
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open news";
	}
}
