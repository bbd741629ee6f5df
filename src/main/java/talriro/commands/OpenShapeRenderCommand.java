/*
 * Opens the render module: execute gets the frame from RenderFrame.instance, adds it to the main
 * frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shape_renderer.components.RenderFrame;

import talriro.MainFrame;

/**
 * Command to open the render module.
 */
public class OpenShapeRenderCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapeRenderCommand() {}

	public OpenShapeRenderCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			RenderFrame frame = RenderFrame.instance();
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
		return "Open render module";
	}
}
