package telnoro;

import iras.threads.Task;

import qdx.threading.QDXFork;

/**
 * A job over the index range [getStart(), getEnd()) that a ShapeForkPool splits into pieces of at
 * most getThreshold() indices and runs on several threads. Each piece is a new fork made by
 * newInstance(start, end, threshold); a fork made without a range (no-arg constructor) gets its
 * range from the pool and its pieces from newInstance(). Subclasses override one of the two
 * newInstance methods. The loop in execute() calls task.advance(n) and stops when it returns
 * false (the task was cancelled).
 */
public abstract class ShapeFork extends QDXFork {

	private static final long serialVersionUID = 1L;

	private int start = 0;
	private int end = 0;
	private int threshold = 1;

	/** Task reporting the progress of the pool that runs this fork */
	protected transient Task task = null;

	public ShapeFork() {
		this(0, 0, 1);
	}

	public ShapeFork(int start, int end, int threshold) {
		super(start, end, threshold);
		setRange(start, end, threshold);
	}

	/** Sets the index range and the largest piece run as one */
	void setRange(int start, int end, int threshold) {
		this.start = start;
		this.end = end;
		this.threshold = Math.max(1, threshold);
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getEnd() {
		return end;
	}

	@Override
	public int getThreshold() {
		return threshold;
	}

	public Task getTask() {
		return task;
	}

	/** A fork of the same kind; its range is set by the pool */
	public QDXFork newInstance() {
		return newInstance(start, end, threshold);
	}

	/** A fork of the same kind over [start, end) */
	@Override
	public QDXFork newInstance(int start, int end, int threshold) {
		ShapeFork fork = (ShapeFork) newInstance();
		fork.setRange(start, end, threshold);
		return fork;
	}

	/** Works on the indices [getStart(), getEnd()) */
	@Override
	public abstract void execute();
}
