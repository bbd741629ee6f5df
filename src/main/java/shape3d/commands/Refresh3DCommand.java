/*
 * Rebuilds the 3D view. The current Shape3DFrame is destroyed and reopened through
 * OpenShape3DCommand, then the project's 3D universe and the frame are refreshed.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import shape3d.components.Shape3DFrame;

import talriro.commands.OpenShape3DCommand;

import telnoro.project.Project;

public class Refresh3DCommand extends Command
{
	
	public Refresh3DCommand()
	{
		super();
		
	}

	public Refresh3DCommand(UndoStack undoStack)
	{
		super(undoStack);
		
	}

	public Refresh3DCommand(String name)
	{
		super(name);
		
	}
	
	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{

		// instance() on the last line is reached only after the frame has been destroyed and
		// reopened.
		Shape3DFrame.destroy();
		OpenShape3DCommand c = new OpenShape3DCommand();
		c.execute();
		Project.instance().get3DUniverse().refresh(Project.instance());
		Shape3DFrame.instance().refresh();
		

	}

}
