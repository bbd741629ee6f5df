/*
 * Pastes a list of copied modifiers into a modifier list. setModifiers fills a static clipboard
 * shared by all instances. If no choice was preset, execute asks once whether to paste instances
 * or copies, then adds each modifier, either the same object or its copy(), through one reused
 * AddModifierCommand.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import java.util.ArrayList;

import shape3d.dialogs.PasteDialog;

import telnoro.project.data.ShapeParticleSystem;

public class PasteModifierCommand extends Command 
{
	/**
	 * Static clipboard; when it is null or empty, execute does nothing.
	 */
	private static ArrayList<Modifier> modifiers = null;
	
	private ModifierList list = null;
	private Boolean  instanceFlag = null;
	private ShapeParticleSystem system = null;



	public PasteModifierCommand() 
	{
		super();
		
	}



	public PasteModifierCommand(UndoStack stack) 
	{
		super(stack);
		
	}



	public PasteModifierCommand(String undoName) 
	{
		super(undoName);
		
	}



	public static void setModifiers(final ArrayList<Modifier> tModifiers)
	{
		modifiers = tModifiers;
	}
	
	public void setModifierList(final ModifierList pList) 
	{
		list = pList;
	}
	
	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}
	
	public void setPasteInstance(final boolean value)
	{
		instanceFlag = new Boolean(value);
	}


	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute() 
	{
		if (modifiers == null || modifiers.size() <= 0 || list == null)
			return;
		
		try
		{
	
			// Without a preset choice a modal PasteDialog decides. Cancel aborts before anything
			// is added, and the stored answer skips the dialog next time.
			if (instanceFlag == null)
			{
				PasteDialog dialog = new PasteDialog(null, true);
				dialog.setVisible(true);
				if (!dialog.okPressed())
					return;
				
				setPasteInstance(dialog.useInstance());
			}
	
			// The add command shares this command's undo stack and is reused for every modifier;
			// only its modifier is replaced on each pass.
			AddModifierCommand addCommand = new AddModifierCommand(getUndoStack());
			addCommand.setModifierList(list);
			// A copy works on the system it is pasted into; an instance stays the copied one.
			addCommand.setSystem(instanceFlag ? null : system);
			// Modifiers are added in clipboard order. For example, with two copied modifiers and a
			// copy paste, two new copies are added, and each one that is a SystemUser is given the
			// target system if one was set.
			for (int i = 0; i < modifiers.size(); i++)
			{
				Modifier modifier = null;
				if (instanceFlag)
					modifier = modifiers.get(i);
				else
					modifier = modifiers.get(i).copy();
				
				addCommand.setModifier(modifier);
				addCommand.execute();
			}
		}
		catch (Exception e) 
		{
			ErrorHandler.display(e);
		}
	}
	

}
