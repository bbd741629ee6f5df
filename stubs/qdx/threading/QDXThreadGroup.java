// Working replacement of the framework class qdx.threading.QDXThreadGroup (the framework is not available here):
// only the members the program calls, written from its callers.
package qdx.threading;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Splits [0, total) into contiguous blocks, runs worker i on block i in parallel and waits for
 * all of them.
 */
public class QDXThreadGroup
{
	private QDXThread[] threads = new QDXThread[0];

	public QDXThreadGroup() {}

	public void setThreads(QDXThread[] threads)
	{
		this.threads = threads == null ? new QDXThread[0] : threads;
	}

	/** Runs the workers on [0, total) in numThreads blocks (at most one per worker) and waits */
	public void start(int total, int numThreads)
	{
		int n = Math.max(1, Math.min(numThreads, threads.length));
		if (threads.length == 0 || total <= 0) return;
		final AtomicReference<RuntimeException> failure = new AtomicReference<RuntimeException>();
		Thread[] running = new Thread[n];
		for (int i = 0; i < n; i++)
		{
			final QDXThread worker = threads[i];
			final int s = (int)((long)total * i / n);
			final int e = (int)((long)total * (i + 1) / n);
			running[i] = new Thread(new Runnable() {
				public void run()
				{
					try { worker.doWork(s, e); }
					catch (RuntimeException ex) { failure.compareAndSet(null, ex); }
				}
			}, "QDXThread-" + i);
			running[i].start();
		}
		for (Thread t : running)
		{
			try { t.join(); }
			catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
		if (failure.get() != null) throw failure.get();
	}
}
