// Working replacement of the framework class qdx.threading.QDXForkPool (the framework is not available here):
// only the members the program calls, written from its callers.
package qdx.threading;

import java.util.concurrent.ForkJoinPool;

/**
 * Runs a QDXFork tree on a number of threads and returns when every piece is done.
 */
public class QDXForkPool
{
	private final int numThreads;

	public QDXForkPool(int numThreads)
	{
		this.numThreads = Math.max(1, numThreads);
	}

	/** Runs the fork; an exception of a piece is thrown here */
	public void run(QDXFork fork) throws Exception
	{
		ForkJoinPool pool = new ForkJoinPool(numThreads);
		try
		{
			pool.invoke(fork);
		}
		finally
		{
			pool.shutdown();
		}
	}
}
