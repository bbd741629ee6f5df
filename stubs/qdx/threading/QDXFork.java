// Working replacement of the framework class qdx.threading.QDXFork (the framework is not available here):
// only the members the program calls, written from its callers.
package qdx.threading;

import java.util.concurrent.RecursiveAction;

/**
 * Divide-and-conquer job over the index range [getStart(), getEnd()): while the range is larger
 * than the threshold it is split in halves made by newInstance(); a piece that is small enough
 * runs execute(). A threshold below 1 counts as 1.
 */
public abstract class QDXFork extends RecursiveAction
{
	private static final long serialVersionUID = 1L;

	private final int start;
	private final int end;
	private final int threshold;

	public QDXFork(int start, int end, int threshold)
	{
		this.start = start;
		this.end = end;
		this.threshold = Math.max(1, threshold);
	}

	public int getStart() { return start; }

	public int getEnd() { return end; }

	public int getThreshold() { return threshold; }

	/** A job of the same kind over [start, end) */
	public abstract QDXFork newInstance(int start, int end, int threshold);

	/** Works on the indices [getStart(), getEnd()) */
	public abstract void execute();

	@Override
	protected void compute()
	{
		int s = getStart(), e = getEnd(), t = Math.max(1, getThreshold());
		if (e - s <= t)
		{
			if (e > s) execute();
			return;
		}
		int mid = s + (e - s) / 2;
		invokeAll(newInstance(s, mid, t), newInstance(mid, e, t));
	}
}
