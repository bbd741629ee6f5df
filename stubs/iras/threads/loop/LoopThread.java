// Working replacement of the framework class iras.threads.loop.LoopThread (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.threads.loop;

/**
 * One worker of a LoopBundle; doWork is called for each index the worker takes. A worker keeps
 * its own state between calls.
 */
public abstract class LoopThread
{
	public LoopThread() {}

	public abstract void doWork(int index);
}
