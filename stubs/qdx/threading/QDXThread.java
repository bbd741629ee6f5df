// Working replacement of the framework class qdx.threading.QDXThread (the framework is not available here):
// only the members the program calls, written from its callers.
package qdx.threading;

/**
 * Worker of a QDXThreadGroup: processes one contiguous block of indices.
 */
public abstract class QDXThread
{
	public QDXThread() {}

	/** Works on the indices [startIndex, endIndex) */
	public abstract void doWork(int startIndex, int endIndex);
}
