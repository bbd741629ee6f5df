package shape3d.commands.system;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.modifiers.Modifier;

import java.util.ArrayList;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Base of the commands that act on one particle system.
 */
public abstract class SystemCommand extends Command
{
	private static final long serialVersionUID = 1L;

	protected ShapeParticleSystem system = null;

	public SystemCommand()
	{
		super();
	}

	public SystemCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	/**
	 * Returns the system's modifier of exactly the given class (not a subclass). When the system
	 * has none, a new one is created and added to the system.
	 */
	protected Modifier getModifier(Class<? extends Modifier> type)
	{
		if (system == null)
			return null;

		ArrayList<Modifier> list = system.getModifiers().getModifiers();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getClass() == type)
				return list.get(i);
		}

		Modifier m = null;
		try
		{
			m = type.newInstance();
			system.addModifier(m);
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(e);
		}
		return m;
	}
}
