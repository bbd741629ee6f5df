/*
 * Opens the graphs module: execute gets the frame from GraphFrame.instance, adds it to the main
 * frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import midalix.components.GraphFrame;

import talriro.MainFrame;

/**
 * Command to open the graphs module.
 */
public class OpenMidaLixCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenMidaLixCommand() {}

	public OpenMidaLixCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			GraphFrame frame = GraphFrame.instance();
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
		return "Open graphs module";
	}
}
