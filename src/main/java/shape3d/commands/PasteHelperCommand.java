/*
 * Pastes a copied ShapeHelper onto a particle system. setHelper fills a clipboard shared by every
 * instance, and execute gives the system either that same helper object or a deep copy of it.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.misc.ObjectCloner;

import shape3d.dialogs.PasteDialog;
import shape3d.helpers.ShapeHelper;

import telnoro.project.data.ShapeParticleSystem;

public class PasteHelperCommand extends Command
{
	/**
	 * Static, so a helper stored once can be pasted by any later command instance until it is
	 * replaced.
	 */
	private static ShapeHelper buffer = null;
	private ShapeParticleSystem system = null;
	private Boolean  instanceFlag = null;
	
	public PasteHelperCommand()
	{
		super();
		
	}

	public PasteHelperCommand(UndoStack undoStack)
	{
		super(undoStack);
		
	}

	public PasteHelperCommand(String name)
	{
		super(name);
		
	}
	
	public static void setHelper(final ShapeHelper h)
	{
		buffer = h;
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
		if (buffer == null || system == null)
			return;
		
		try
		{
	
			// If setPasteInstance was never called, a modal dialog asks. Cancelling leaves the
			// system untouched, and the stored answer keeps later execute calls from asking again.
			if (instanceFlag == null)
			{
				PasteDialog dialog = new PasteDialog(null, true);
				dialog.setVisible(true);
				if (!dialog.okPressed())
					return;
				
				setPasteInstance(dialog.useInstance());
			}

			ShapeHelper h;
			// An instance shares one helper object between systems; a copy made by ObjectCloner is
			// independent of the buffer.
			if (instanceFlag)
				h = buffer;
			else
			{
				h = (ShapeHelper) ObjectCloner.deepCopy(buffer);
			}
				
			system.setHelper(h);
		}
		catch (Exception e) 
		{
			ErrorHandler.display(e);
		}
	}

}
