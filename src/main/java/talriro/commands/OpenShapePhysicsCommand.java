/*
 * Opens the physics module: execute gets the frame from PhysicsFrame.instance, adds it to the main
 * frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shapephysics.components.PhysicsFrame;

import talriro.MainFrame;

/**
 * Command to open the physics module.
 */
public class OpenShapePhysicsCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapePhysicsCommand() {}

	public OpenShapePhysicsCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			PhysicsFrame frame = PhysicsFrame.instance();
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
		return "Open physics module";
	}
}
