package talriro.commands;

import iras.error.ErrorHandler;

import jalmetra.components.MotionFrame;

import talriro.MainFrame;

/**
 * Command to open the motion module.
 */
public class OpenJalMetraCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenJalMetraCommand() {}

	@Override
	public void execute()
	{
		try
		{
			// Shown like the 3D module: create() builds the desktop once the frame is on screen.
			MotionFrame frame = MotionFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
			frame.repaint();
			frame.create();
		}
		catch(Exception exception)
		{
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open motion module";
	}
}
