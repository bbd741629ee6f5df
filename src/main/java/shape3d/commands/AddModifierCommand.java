/*
 * Adds one modifier to a modifier list as an undoable command. The caller sets the list, the
 * modifier and optionally a system, then calls execute. Undo hands the same modifier and list to
 * RemoveModifierCommand.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import shape3d.modifiers.particlemodifiers.SystemUser;

import telnoro.project.data.ShapeParticleSystem;

public class AddModifierCommand extends Command 
{
	private ModifierList list = null;
	private Modifier modifier = null;
	private ShapeParticleSystem system = null;
	
	public AddModifierCommand() 
	{
		super();
		
	}

	public AddModifierCommand(UndoStack stack) 
	{
		super(stack);
		
	}

	public AddModifierCommand(String undoName) 
	{
		super(undoName);
		
	}
	
	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	public void setModifierList(final ModifierList pList) 
	{
		list = pList;
	}

	public void setModifier(final Modifier pModifier)
	{
		modifier = pModifier;
	}



	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute() 
	{
		// Nothing happens until both the list and the modifier have been set; the system is
		// optional.
		if (list == null || modifier == null)
			return;
		
		// Without a system (an instance paste, undo of a removal) the modifier keeps the one it had.
		if (modifier instanceof SystemUser && system != null)
		{
			((SystemUser)modifier).setSystem(system);
		}
		// A failure while adding is shown through ErrorHandler rather than thrown, so a caller
		// looping over several modifiers goes on to the next one.
		try
		{
			list.addModifier(modifier);
		}
		catch (Exception e) 
		{
			ErrorHandler.display(e);
		}
		
		
		
	}
	
	/**
	 * Undo runs a RemoveModifierCommand directly, so the removal passes through that command's
	 * Yes/No dialog and happens only if the user answers Yes.
	 */
	public void undo() 
	{
		RemoveModifierCommand command = new RemoveModifierCommand();
		command.setModifier(modifier);
		command.setModifierList(list);
		command.execute();
	}
	





}
