/*
 * Opens the reconstruction module: execute gets the frame from CreateFrame.instance, adds it to
 * the main frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shapecreate.components.CreateFrame;

import talriro.MainFrame;

/**
 * Command to open the reconstruction module.
 */
public class OpenShapeCreateCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapeCreateCommand() {}

	public OpenShapeCreateCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			CreateFrame frame = CreateFrame.instance();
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
		return "Open reconstruction module";
	}
}
