/*
 * Opens the imaging module: execute gets the frame from ImagingInternalFrame.instance, adds it to
 * the main frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import seltedor.components.ImagingInternalFrame;

import talriro.MainFrame;

/**
 * Command to open the imaging module.
 */
public class OpenSelteDorCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenSelteDorCommand() {}

	public OpenSelteDorCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			ImagingInternalFrame frame = ImagingInternalFrame.instance();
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
		return "Open imaging module";
	}
}
