// Working replacement of the framework class iras.threads.loop.LoopBundle (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.threads.loop;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs doWork(i) for i = 0 .. count-1 spread over its workers, each on its own thread taking the
 * next free index, and returns when all are done.
 */
public class LoopBundle
{
	private final String name;
	private final int count;
	private final LoopThread[] workers;

	public LoopBundle(String name, int count, LoopThread[] workers)
	{
		this.name = name;
		this.count = count;
		this.workers = workers;
	}

	public void start()
	{
		if (workers == null || workers.length == 0 || count <= 0) return;
		final AtomicInteger next = new AtomicInteger(0);
		final AtomicReference<RuntimeException> failure = new AtomicReference<RuntimeException>();
		Thread[] threads = new Thread[workers.length];
		for (int w = 0; w < workers.length; w++)
		{
			final LoopThread worker = workers[w];
			threads[w] = new Thread(new Runnable() {
				public void run()
				{
					try
					{
						for (int i = next.getAndIncrement(); i < count && failure.get() == null; i = next.getAndIncrement())
							worker.doWork(i);
					}
					catch (RuntimeException e)
					{
						failure.compareAndSet(null, e);
					}
				}
			}, name + "-" + w);
			threads[w].start();
		}
		for (Thread t : threads)
		{
			try { t.join(); }
			catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
		if (failure.get() != null) throw failure.get();
	}
}
