package shape3d.commands;

import iras.commands.Command;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Selects a system. Unless keepSelected is set, every other system is unselected first, so a null
 * system clears the selection.
 */
public class SelectSystemCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;
	private boolean keepSelected = false;

	public SelectSystemCommand()
	{
		super();
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	public void setKeepSelected(final boolean value)
	{
		keepSelected = value;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (!keepSelected)
		{
			ArrayList<ShapeParticleSystem> list = Project.instance().getData().getParticleSystems();
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i) != system)
					list.get(i).setSelected(false);
			}
		}

		if (system != null)
			system.setSelected(true);
	}
}
