package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Adds a system to the project data, keeping its name. One instance may be executed for several
 * systems in turn; undo removes every system it added.
 */
public class AddSystemCommand extends Command
{
	private static final long serialVersionUID = 1L;

	protected ShapeParticleSystem system = null;
	private ArrayList<ShapeParticleSystem> added = new ArrayList<ShapeParticleSystem>();

	public AddSystemCommand()
	{
		super();
	}

	public AddSystemCommand(UndoStack undoStack)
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
		if (system == null)
			return;

		Project.instance().getData().addParticleSystem(system);
		if (!added.contains(system))
			added.add(system);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		for (int i = added.size() - 1; i >= 0; i--)
			Project.instance().getData().removeParticleSystem(added.get(i));
	}
}
