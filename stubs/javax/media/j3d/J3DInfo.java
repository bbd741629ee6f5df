// Working replacement of the framework class javax.media.j3d.J3DInfo (the framework is not available here):
// only the members the program calls, written from its callers.
package javax.media.j3d;

import java.util.Map;
import java.util.TreeMap;

/**
 * Text report of the Java 3D installation, from VirtualUniverse.getProperties().
 */
public final class J3DInfo
{
	private J3DInfo() {}

	/** One "key = value" line per Java 3D property (or the reason they are not available) */
	public static String getInformation()
	{
		try
		{
			StringBuilder b = new StringBuilder();
			for (Map.Entry<?, ?> e : new TreeMap<Object, Object>(VirtualUniverse.getProperties()).entrySet())
				b.append('\n').append(e.getKey()).append(" = ").append(e.getValue());
			return b.toString();
		}
		catch (Throwable t)
		{
			return "not available (" + t + ")";
		}
	}
}
