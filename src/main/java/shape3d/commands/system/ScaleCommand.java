/*
 * Applies a relative scale to a system through its ShapeSizeModifier. Undo passes the negated
 * vector to the same addScale call.
 */
package shape3d.commands.system;

import iras.commands.UndoStack;

import javax.vecmath.Vector3d;

import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;

public class ScaleCommand extends SystemCommand 
{
	private Vector3d scale = new Vector3d();

	
	
	
	
	public ScaleCommand()
	{
		super();
		
	}




	public ScaleCommand(UndoStack undoStack)
	{
		super(undoStack);
		
	}

	public void addScale(final Vector3d scale)
	{
		// Replaces the stored vector with a copy, so calling this twice keeps only the second
		// value.
		this.scale = new Vector3d(scale);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (system == null)
			return;
		
		ShapeSizeModifier m = (ShapeSizeModifier)getModifier(ShapeSizeModifier.class);
		m.addScale(scale);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (system == null)
			return;
		
		ShapeSizeModifier m = (ShapeSizeModifier)getModifier(ShapeSizeModifier.class);
		// Negated on a fresh copy so the stored scale stays intact; for example, a stored (1, 0,
		// 2) is passed as (-1, 0, -2).
		Vector3d v = new Vector3d(scale);
		v.scale(-1.0);
		m.addScale(v);
		
	}

}
