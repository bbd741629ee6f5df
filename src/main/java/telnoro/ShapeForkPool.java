package telnoro;

import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

import qdx.threading.QDXFork;
import qdx.threading.QDXForkPool;

import talriro.ShapeParameters;

/**
 * Runs ShapeForks on a number of threads as a task of the TaskManager, so that their progress is
 * shown and they can be cancelled. From inside a running task (the usual case: rendering,
 * calculations) run() returns when the work is done; otherwise the work runs in the background
 * and waitUntilDone() waits for it.
 */
public class ShapeForkPool {

	private final int numThreads;
	private volatile CountDownLatch done = new CountDownLatch(0);

	/** A pool using ShapeParameters.numThreads() threads */
	public ShapeForkPool() {
		this(ShapeParameters.numThreads());
	}

	public ShapeForkPool(int numThreads) {
		this.numThreads = Math.max(1, numThreads);
	}

	/** Runs a plain QDXFork on the threads of this pool and returns when it is done */
	public void run(QDXFork fork) throws Exception {
		new QDXForkPool(numThreads).run(fork);
	}

	/** Runs a fork made without a range over [0, size) */
	public void run(ShapeFork fork, int size, String taskName) {
		fork.setRange(0, size, ShapeParameters.threshold(size));
		run(fork, taskName);
	}

	/** Runs the fork over its range as a task with the given name */
	public void run(final ShapeFork fork, final String taskName) {
		final CountDownLatch latch = new CountDownLatch(1);
		done = latch;
		Task t = new Task() {
			public void task() {
				try {
					setName(taskName);
					setSteps(fork.getEnd() - fork.getStart());
					fork.task = this;
					ForkJoinPool pool = new ForkJoinPool(numThreads);
					try {
						pool.invoke(new Piece(fork));
					} finally {
						pool.shutdown();
					}
				} finally {
					latch.countDown();
				}
			}
		};
		TaskManager.run(t);
	}

	/** Waits until the last run fork has finished */
	public void waitUntilDone() {
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Splits a fork in halves until a piece is not larger than the threshold, then runs it */
	private static class Piece extends RecursiveAction {

		private static final long serialVersionUID = 1L;
		private final ShapeFork fork;

		Piece(ShapeFork fork) {
			this.fork = fork;
		}

		@Override
		protected void compute() {
			int start = fork.getStart(), end = fork.getEnd(), threshold = fork.getThreshold();
			if (end - start <= threshold) {
				if (end > start)
					fork.execute();
				return;
			}
			int mid = start + (end - start) / 2;
			ShapeFork a = (ShapeFork) fork.newInstance(start, mid, threshold);
			ShapeFork b = (ShapeFork) fork.newInstance(mid, end, threshold);
			a.task = fork.task;
			b.task = fork.task;
			invokeAll(new Piece(a), new Piece(b));
		}
	}
}
