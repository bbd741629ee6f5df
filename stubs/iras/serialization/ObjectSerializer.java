// Working replacement of the framework class iras.serialization.ObjectSerializer (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through serialization.
 */
public final class ObjectSerializer
{
	private ObjectSerializer() {}

	/** A deep copy of the (serializable) object; a failure throws an unchecked exception */
	public static Object deepCopy(Object o)
	{
		if (o == null) return null;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			try { return in.readObject(); }
			finally { in.close(); }
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Deep copy of " + o.getClass().getName() + " failed", e);
		}
	}
}
