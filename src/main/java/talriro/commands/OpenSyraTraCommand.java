/*
 * Opens the optimizer module: execute gets the frame from OptimizerFrame.instance, adds it to the
 * main frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import syratra.components.OptimizerFrame;

import talriro.MainFrame;

/**
 * Command to open the optimizer module.
 */
public class OpenSyraTraCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenSyraTraCommand() {}

	public OpenSyraTraCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			OptimizerFrame frame = OptimizerFrame.instance();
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
		return "Open optimizer module";
	}
}
