// Working replacement of the framework class iras.commands.UndoStack (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.commands;

import java.util.ArrayList;

/**
 * Ordered history of undoable commands with a redo list. Registering a new command empties the
 * redo list. Thread safe.
 */
public class UndoStack
{
	/** Maximum number of commands kept */
	private static final int MAX = 100;

	private final ArrayList<Command> done = new ArrayList<Command>();
	private final ArrayList<Command> undone = new ArrayList<Command>();

	public UndoStack() {}

	/** Registers a command as the newest one */
	public synchronized void add(Command c)
	{
		if (c == null) return;
		done.add(c);
		undone.clear();
		while (done.size() > MAX) done.remove(0).dispose();
	}

	/** Undoes the newest command; false if there is none */
	public boolean undo()
	{
		Command c;
		synchronized (this)
		{
			if (done.isEmpty()) return false;
			c = done.remove(done.size() - 1);
			undone.add(c);
		}
		c.undo();
		return true;
	}

	/** Executes again the newest undone command; false if there is none */
	public boolean redo()
	{
		Command c;
		synchronized (this)
		{
			if (undone.isEmpty()) return false;
			c = undone.remove(undone.size() - 1);
			done.add(c);
		}
		c.execute();
		return true;
	}

	public synchronized boolean canUndo() { return !done.isEmpty(); }

	public synchronized boolean canRedo() { return !undone.isEmpty(); }

	/** The registered commands, oldest first */
	public synchronized ArrayList<Command> getCommands() { return new ArrayList<Command>(done); }

	/** The undone commands, oldest undone last */
	public synchronized ArrayList<Command> getUndoneCommands() { return new ArrayList<Command>(undone); }

	public synchronized void clear()
	{
		done.clear();
		undone.clear();
	}
}
