// Working replacement of the framework class iras.commands.UndoCommand (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.commands;

/**
 * Undoes the newest command of a stack. It does not register itself on the stack.
 */
public class UndoCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public UndoCommand(UndoStack stack)
	{
		super(stack, false);
	}

	@Override
	public void execute()
	{
		if (getUndoStack() != null) getUndoStack().undo();
	}

	@Override
	public String getDescription() { return "Undo"; }
}
