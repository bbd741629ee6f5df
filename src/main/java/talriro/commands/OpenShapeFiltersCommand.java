/*
 * Opens the filters module: execute gets the frame from FiltersFrame.instance, adds it to the main
 * frame as an internal frame and makes it visible.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import fenviza.components.FiltersFrame;

import talriro.MainFrame;

/**
 * Command to open the filters module.
 */
public class OpenShapeFiltersCommand extends ShapeCommand
{
	private static final long serialVersionUID = 1L;

	public OpenShapeFiltersCommand() {}

	public OpenShapeFiltersCommand(String name)
	{
		super(name);
	}

	@Override
	public void execute()
	{
		try
		{
			FiltersFrame frame = FiltersFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		}
		catch(Exception exception)
		{
			// Any exception from these steps is reported through the error handler rather than
			// thrown to the caller.
			ErrorHandler.display(exception);
		}
	}

	@Override
	public String getDescription()
	{
		return "Open filters module";
	}
}
