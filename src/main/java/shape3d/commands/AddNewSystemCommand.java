package shape3d.commands;

import iras.commands.UndoStack;

import telnoro.project.Project;
import telnoro.project.data.Data;

/**
 * Adds a freshly created system to the project data under a unique name (its helper's name and a
 * number, e.g. "Sphere 2") and makes it the only selected system.
 */
public class AddNewSystemCommand extends AddSystemCommand
{
	private static final long serialVersionUID = 1L;

	public AddNewSystemCommand()
	{
		super();
	}

	public AddNewSystemCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (system == null)
			return;

		Data data = Project.instance().getData();
		if (!data.getParticleSystems().contains(system))
		{
			String base = "System";
			if (system.getHelper() != null && system.getHelper().getName() != null)
				base = system.getHelper().getName();

			int n = 1;
			while (data.getParticleSystem(base + " " + n) != null)
				n++;
			system.setName(base + " " + n);
		}

		super.execute();

		SelectSystemCommand select = new SelectSystemCommand();
		select.setSystem(system);
		select.execute();
	}
}
