/*
 * Opens the fields module: execute gets the frame from FieldsInternalFrame.instance, adds it to
 * the main frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import dorroria.components.FieldsInternalFrame;

import talriro.MainFrame;

/**
 * Command to open the fields module.
 */
public class OpenDorroRiaCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenDorroRiaCommand() {}

	public OpenDorroRiaCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			FieldsInternalFrame frame = FieldsInternalFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		}
		catch(Exception exception)
		{
			// Any exception from getting, adding or showing the frame is reported through the
			// error handler.
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open fields module";
	}
}
