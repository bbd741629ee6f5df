/*
 * Removes one modifier from a modifier list after a Yes/No confirmation. It records whether the
 * removal happened, so undo re-adds the modifier only after an actual removal.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import javax.swing.JOptionPane;

public class RemoveModifierCommand extends Command 
{

	private ModifierList list = null;
	private Modifier modifier = null;
	/**
	 * True only between a confirmed removal and the next undo or execute.
	 */
	private boolean removed = false;



	public RemoveModifierCommand() 
	{
		super();
		
	}



	public RemoveModifierCommand(UndoStack undoStack) 
	{
		super(undoStack);
		
	}



	public RemoveModifierCommand(String undoName) 
	{
		super(undoName);
		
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
		if (list == null || modifier == null)
			return;
		
		try
		{
			// show the dialog
			int retVal = JOptionPane.showOptionDialog(null, 
					"Delete " + modifier.toString() + "?", 
					"Delete confirmation", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, null, null, null);
			
			// Reset before checking the answer, so a No answer, a closed dialog or a failed
			// removal leaves undo with nothing to restore.
			removed = false;
			if (retVal == JOptionPane.YES_OPTION)
			{
				list.removeModifier(modifier);
				removed = true;
			}
		}
		catch (Exception e) 
		{
			ErrorHandler.display(e);
		}
	}
	
	/**
	 * Undo clears the flag first so a second undo does nothing. It then re-adds through
	 * AddModifierCommand without a system, so the modifier keeps the system it had.
	 */
	public void undo() 
	{
		if (!removed)
			return;
		removed = false;
		AddModifierCommand command = new AddModifierCommand();
		command.setModifier(modifier);
		command.setModifierList(list);
		command.execute();
	}

}
