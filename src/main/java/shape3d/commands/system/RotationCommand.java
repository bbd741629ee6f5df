/*
 * Turns a particle system by adding the stored angles to its rotation modifier; getModifier
 * creates that modifier when the system has none. undo adds the negated angles, so execute
 * followed by undo returns the modifier's angles to where they were. Example: adding (10, 0, -5)
 * and then (-10, 0, 5).
 */
package shape3d.commands.system;

import iras.commands.UndoStack;

import javax.vecmath.Vector3d;

import shape3d.modifiers.ShapeRotationModifier;

/**
 * Adds angles (degrees) to the system's rotation modifier; undo subtracts them.
 */
public class RotationCommand extends SystemCommand 
{
	private static final long serialVersionUID = 1L;

	private Vector3d angles = new Vector3d();

	public RotationCommand()
	{
		super();
	}

	public RotationCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void addAngles(final Vector3d angles)
	{
		// Replaces the stored angles rather than summing them. The vector is copied, so the
		// caller's later edits do not change what execute applies.
		this.angles = new Vector3d(angles);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (system == null)
			return;
		
		ShapeRotationModifier m = (ShapeRotationModifier)getModifier(ShapeRotationModifier.class);
		m.addAngles(angles);
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (system == null)
			return;
		
		ShapeRotationModifier m = (ShapeRotationModifier)getModifier(ShapeRotationModifier.class);
		// The negation is made on a copy so the stored angles stay as they are for a later redo.
		Vector3d a = new Vector3d(angles);
		a.scale(-1.0);
		m.addAngles(a);
	}
}
