/*
 * Opens the notes: execute gets the frame from TextFrame.instance, adds it to the main frame as an
 * internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shapetext.components.TextFrame;

import talriro.MainFrame;

/**
 * Command to open the notes.
 */
public class OpenShapeTextCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapeTextCommand() {}

	public OpenShapeTextCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			TextFrame frame = TextFrame.instance();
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
		return "Open notes";
	}
}
