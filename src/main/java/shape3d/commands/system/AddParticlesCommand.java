/*
 * Adds a stored set of particles to the system inherited from SystemCommand, which must be set
 * before execute. It then places them with DistributeParticlesCommand and calls update on the
 * system.
 */
package shape3d.commands.system;

import iras.commands.UndoStack;

import java.util.ArrayList;

import telnoro.project.data.ShapeParticle;

public class AddParticlesCommand extends SystemCommand 
{
	private ArrayList<ShapeParticle> pList = new ArrayList<ShapeParticle>();
	
	public AddParticlesCommand()
	{
		super();
		
	}

	public AddParticlesCommand(final UndoStack undoStack)
	{
		super(undoStack);
		
	}
	
	/**
	 * Copies the given particles into this command's own list, so later changes to the caller's
	 * list do not alter what execute adds.
	 */
	public void setParticles(final ArrayList<ShapeParticle> list)
	{
		pList.clear();
		pList.addAll(list);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (system == null)
			return;		
		
		for (int i = 0; i < pList.size(); i++)
			system.addParticle(pList.get(i));
		
		// distribute the particles
		DistributeParticlesCommand dCommand = new DistributeParticlesCommand();
		
		dCommand.setSystem(system);
		dCommand.setParticles(pList);
		dCommand.execute();
		
		system.update();

		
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
