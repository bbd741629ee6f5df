// Working replacement of the framework class iras.misc.IrasRecord (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global record of named values collected while the program works (e.g. during a render).
 */
public class IrasRecord
{
	private static IrasRecord ref = null;

	private final Map<String, Double> values = new LinkedHashMap<String, Double>();

	private IrasRecord() {}

	public static synchronized IrasRecord instance()
	{
		if (ref == null) ref = new IrasRecord();
		return ref;
	}

	/** Adds the value to the named entry */
	public synchronized void add(String key, double value)
	{
		Double v = values.get(key);
		values.put(key, (v == null ? 0 : v) + value);
	}

	public synchronized double get(String key)
	{
		Double v = values.get(key);
		return v == null ? 0 : v;
	}

	public synchronized void clear() { values.clear(); }

	@Override
	public synchronized String toString() { return values.toString(); }
}
