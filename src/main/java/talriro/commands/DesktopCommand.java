/*
 * Command that shows the shared desktop frame inside the main window. It keeps no state of its
 * own, and its initialize and dispose are empty.
 */
package talriro.commands;

import iras.commands.Command;

import javax.swing.JInternalFrame;

import soltenix.components.ShapeDesktopFrame;

import talriro.MainFrame;

/**
 * Command to display the desktop. 
 * @see talriro.MainFrame
 * @see soltenix.components.ShapeDesktopFrame
 */
public class DesktopCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public DesktopCommand()
	{
		initialize();
	}
	
	private void initialize()
	{
		
	}
	
	public void dispose()
	{
		
	}
	
	public void execute()
	{
		JInternalFrame frame = ShapeDesktopFrame.instance();
		// The shared frame is attached to the main window before it is made visible, so it has a
		// parent when it appears.
		MainFrame.instance().addInternalFrame(frame);
		frame.setVisible(true);
	}
	
	public String getDescription()
	{
		return "Displays the desktop";
	}
}
