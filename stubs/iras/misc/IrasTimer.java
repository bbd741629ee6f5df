// Working replacement of the framework class iras.misc.IrasTimer (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named stopwatches: start() (re)starts counting, pause() adds the time so far and stops
 * counting, stop() does the same and ends the timer; output() reports every timer.
 */
public class IrasTimer
{
	private static IrasTimer ref = null;

	private static class Watch
	{
		String display;
		long total = 0;
		long since = -1;
		boolean stopped = false;
	}

	private final Map<String, Watch> watches = new LinkedHashMap<String, Watch>();

	private IrasTimer() {}

	public static synchronized IrasTimer instance()
	{
		if (ref == null) ref = new IrasTimer();
		return ref;
	}

	public void start(String key) { start(key, key); }

	/** Starts (or continues) the timer; a stopped timer starts again from 0 */
	public synchronized void start(String key, String displayName)
	{
		Watch w = watches.get(key);
		if (w == null || w.stopped)
		{
			w = new Watch();
			watches.put(key, w);
		}
		w.display = displayName;
		if (w.since < 0) w.since = System.nanoTime();
	}

	public synchronized void pause(String key)
	{
		Watch w = watches.get(key);
		if (w == null || w.since < 0) return;
		w.total += System.nanoTime() - w.since;
		w.since = -1;
	}

	public synchronized void stop(String key)
	{
		pause(key);
		Watch w = watches.get(key);
		if (w != null) w.stopped = true;
	}

	public synchronized void stopAll()
	{
		for (String key : watches.keySet()) stop(key);
	}

	/** Seconds counted by the timer (0 if unknown) */
	public synchronized double getTime(String key)
	{
		Watch w = watches.get(key);
		if (w == null) return 0;
		long t = w.total + (w.since >= 0 ? System.nanoTime() - w.since : 0);
		return t / 1e9;
	}

	/** One line: "name: seconds s" */
	public synchronized String getDisplayString(String key)
	{
		Watch w = watches.get(key);
		if (w == null) return key + ": not started";
		return w.display + ": " + String.format("%.3f", getTime(key)) + " s";
	}

	/** Report of all timers, one line each */
	public synchronized String output()
	{
		StringBuilder b = new StringBuilder("Timers:");
		for (String key : watches.keySet()) b.append('\n').append(getDisplayString(key));
		return b.toString();
	}
}
