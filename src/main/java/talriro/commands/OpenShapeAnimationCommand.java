/*
 * Opens the animation module: execute gets the frame from AnimationFrame.instance, adds it to the
 * main frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shapeanimation.components.AnimationFrame;

import talriro.MainFrame;

/**
 * Command to open the animation module.
 */
public class OpenShapeAnimationCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapeAnimationCommand() {}

	public OpenShapeAnimationCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			AnimationFrame frame = AnimationFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		}
		catch(Exception exception)
		{
			// Any exception from these steps goes to the error handler instead of propagating to
			// the caller.
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open animation module";
	}
}
