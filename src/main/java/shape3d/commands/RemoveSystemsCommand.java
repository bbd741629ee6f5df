package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Removes the given system from the project data, or every selected system when none was given;
 * undo adds them back.
 */
public class RemoveSystemsCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;
	private ArrayList<ShapeParticleSystem> removed = new ArrayList<ShapeParticleSystem>();

	public RemoveSystemsCommand()
	{
		super();
	}

	public RemoveSystemsCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		Data data = Project.instance().getData();

		// The systems are chosen on the first run; a redo removes the same ones.
		if (removed.isEmpty())
		{
			if (system != null)
				removed.add(system);
			else
				removed.addAll(data.getSelectedSystems());
		}

		for (int i = 0; i < removed.size(); i++)
			data.removeParticleSystem(removed.get(i));
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		Data data = Project.instance().getData();
		for (int i = 0; i < removed.size(); i++)
			data.addParticleSystem(removed.get(i));
	}
}
