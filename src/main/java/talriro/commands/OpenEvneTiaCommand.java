/*
 * Opens the math module: execute gets the frame from MathFrame.instance, adds it to the main frame
 * as an internal frame and shows it.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import evnetia.components.MathFrame;

import talriro.MainFrame;

/**
 * Command to open the math module.
 */
public class OpenEvneTiaCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenEvneTiaCommand() {}

	public OpenEvneTiaCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			MathFrame frame = MathFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		}
		catch(Exception exception)
		{
			// Any exception from these steps goes to the error handler instead of the caller.
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open math module";
	}
}
