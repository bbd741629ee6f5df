/*
 * Opens the channel maps module: execute gets the frame from MapsFrame.instance, adds it to the
 * main frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import dalrelor.components.MapsFrame;

import talriro.MainFrame;

/**
 * Command to open the channel maps module.
 */
public class OpenDalreLorCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenDalreLorCommand() {}

	public OpenDalreLorCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			MapsFrame frame = MapsFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		}
		catch(Exception exception)
		{
			// Any exception from these steps is reported through the error handler rather than
			// thrown.
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open channel maps module";
	}
}
