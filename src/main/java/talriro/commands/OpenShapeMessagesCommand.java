/*
 * Opens the messages: execute gets the frame from MessagesFrame.instance, adds it to the main
 * frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shapemessages.components.MessagesFrame;

import talriro.MainFrame;

/**
 * Command to open the messages.
 */
public class OpenShapeMessagesCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapeMessagesCommand() {}

	public OpenShapeMessagesCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			MessagesFrame frame = MessagesFrame.instance();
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
		return "Open messages";
	}
}
