/*
 * Command that shows the 3D module. It fetches the shared 3D frame, attaches it to the main
 * window, then shows and repaints it before calling create. Any exception goes to the error
 * handler and does not propagate.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shape3d.components.Shape3DFrame;

import talriro.MainFrame;

public class OpenShape3DCommand extends ShapeCommand
{
	public OpenShape3DCommand() {}

	public OpenShape3DCommand(String name)
	{
		super(name);
	}
	
	@Override	
	public void execute()
	{
		try
		{			
			Shape3DFrame frame = Shape3DFrame.instance();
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
		return "Open 3D module";
	}
}
