// Working replacement of the framework class iras.commands.RedoCommand (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.commands;

/**
 * Executes again the newest undone command of a stack. It does not register itself on the stack.
 */
public class RedoCommand extends Command
{
	private static final long serialVersionUID = 1L;

	public RedoCommand(UndoStack stack)
	{
		super(stack, false);
	}

	@Override
	public void execute()
	{
		if (getUndoStack() != null) getUndoStack().redo();
	}

	@Override
	public String getDescription() { return "Redo"; }
}
