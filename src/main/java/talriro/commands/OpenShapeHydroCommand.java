/*
 * Opens the hydro module: execute gets the frame from HydroFrame.instance, adds it to the main
 * frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import zenlato.components.HydroFrame;

import talriro.MainFrame;

/**
 * Command to open the hydro module.
 */
public class OpenShapeHydroCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapeHydroCommand() {}

	public OpenShapeHydroCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			HydroFrame frame = HydroFrame.instance();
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
		return "Open hydro module";
	}
}
