// Working replacement of the framework class iras.commands.Command (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.commands;

import java.io.Serializable;

/**
 * An action of the program (toolbar/desktop buttons, keys, edits in the 3D view). A command built
 * with an UndoStack registers itself on that stack at construction, so it can be undone later.
 */
public abstract class Command implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Name shown in the undo list and as default description */
	private String name = null;
	/** The stack this command is registered on (null = not undoable) */
	private transient UndoStack undoStack = null;

	public Command()
	{
		name = getClass().getSimpleName();
	}

	public Command(String name)
	{
		this.name = name;
	}

	/** Registers this command on the stack */
	public Command(UndoStack stack)
	{
		this();
		undoStack = stack;
		if (stack != null) stack.add(this);
	}

	/** Builds a command that keeps the stack without registering on it (Undo/Redo) */
	Command(UndoStack stack, boolean register)
	{
		this();
		undoStack = stack;
		if (register && stack != null) stack.add(this);
	}

	/** Runs the action */
	public abstract void execute();

	/** Reverts the action; commands that can be undone override it */
	public void undo() {}

	/** Text for tooltips and lists */
	public String getDescription() { return name; }

	public UndoStack getUndoStack() { return undoStack; }

	/** Releases what the command holds */
	public void dispose() {}

	@Override
	public String toString() { return getDescription(); }
}
