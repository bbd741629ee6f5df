package shape3d.commands.system;

import iras.commands.UndoStack;

import telnoro.project.data.ShapeParticle;

public class SetParticleNumberCommand extends SystemCommand 
{

	private int number = 0;
	
	
	public SetParticleNumberCommand()
	{
		super();
		
	}

	public SetParticleNumberCommand(UndoStack undoStack)
	{
		super(undoStack);
		
	}

	public void setNumber(final int num)
	{
		number = num;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (system == null)
			return;		
		
		// remove or add particles until the number of particles is correct
		while (system.size() > number)
			system.removeParticle(0);
		while (system.size() < number)
			system.addParticle(new ShapeParticle());
		
		// rebuild the particle system
		system.rebuild();
		
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		
		// TODO undo this

	}

}
