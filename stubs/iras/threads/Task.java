// Working replacement of the framework class iras.threads.Task (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.threads;

import iras.error.ErrorHandler;

/**
 * One background job run by the TaskManager, with its progress: a name, a number of steps and the
 * current step. The job's loop calls advance()/check()/isCancelled() and stops once the user
 * cancelled it.
 */
public abstract class Task implements Runnable
{
	private volatile String name = "";
	private volatile int steps = 0;
	private volatile int current = 0;
	private volatile boolean cancelled = false;
	private volatile long startTime = 0;
	private volatile long endTime = 0;

	public Task() {}

	/** The work of the task */
	public abstract void task();

	/** Runs the task, timing it; an exception ends the task and is logged */
	public void run()
	{
		startTime = System.nanoTime();
		endTime = 0;
		try
		{
			task();
		}
		catch (Throwable e)
		{
			ErrorHandler.writeError(e);
		}
		finally
		{
			endTime = System.nanoTime();
		}
	}

	public void setName(String name) { this.name = name == null ? "" : name; }

	public String getName() { return name; }

	/** Sets the total number of steps and starts counting again from 0 */
	public void setSteps(int steps)
	{
		this.steps = steps;
		this.current = 0;
	}

	public int getSteps() { return steps; }

	public void setCurrent(int current) { this.current = current; }

	public int getCurrent() { return current; }

	/** Adds n steps; false once the task was cancelled (the caller stops) */
	public boolean advance(int n)
	{
		current += n;
		return !cancelled;
	}

	/** True while the task was not cancelled */
	public boolean check() { return !cancelled; }

	public boolean isCancelled() { return cancelled; }

	/** Asks the task to stop */
	public void cancel() { cancelled = true; }

	/** Run time in seconds (up to now while it runs, 0 before it started) */
	public double getTime()
	{
		if (startTime == 0) return 0;
		long end = endTime != 0 ? endTime : System.nanoTime();
		return (end - startTime) / 1e9;
	}
}
