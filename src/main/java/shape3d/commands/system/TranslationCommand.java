/*
 * Moves a system by a relative offset through its ShapeTranslationModifier. Undo passes the
 * negated offset to the same addTranslation call.
 */
package shape3d.commands.system;

import iras.commands.UndoStack;

import javax.vecmath.Vector3d;

import shape3d.modifiers.ShapeTranslationModifier;

public class TranslationCommand extends SystemCommand 
{
	private Vector3d pos = new Vector3d();

	
	
	
	
	
	public TranslationCommand()
	{
		super();
		
	}




	public TranslationCommand(UndoStack undoStack)
	{
		super(undoStack);
		
	}

	public void addTranslation(final Vector3d pos)
	{
		// Stores a copy, replacing any earlier offset, so later changes to the caller's vector do
		// not change what execute or undo apply.
		this.pos = new Vector3d(pos);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (system == null)
			return;
		
		ShapeTranslationModifier m = (ShapeTranslationModifier)getModifier(ShapeTranslationModifier.class);
		m.addTranslation(pos);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (system == null)
			return;
		
		ShapeTranslationModifier m = (ShapeTranslationModifier)getModifier(ShapeTranslationModifier.class);
		// Negated on a fresh copy so the stored offset stays intact for a later execute; for
		// example, (0, 5, -1) becomes (0, -5, 1).
		Vector3d p = new Vector3d(pos);
		p.scale(-1.0);
		m.addTranslation(p);

	}

}
