/*
 * Opens the dynamics module: the first DynamicsFrame.instance call builds the frame and fills its
 * calculator list from the project, and execute then adds it to the main frame and shows it.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import syrilor.components.DynamicsFrame;

import talriro.MainFrame;

/**
 * Command to open the dynamics module.
 */
public class OpenSyriLorCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenSyriLorCommand() {}

	@Override
	public void execute()
	{
		try
		{
			DynamicsFrame frame = DynamicsFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		}
		catch(Exception exception)
		{
			// Any exception from these steps is reported through the error handler.
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open dynamics module";
	}
}
