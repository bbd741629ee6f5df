// Working replacement of the framework class iras.misc.ObjectCloner (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through serialization.
 */
public final class ObjectCloner
{
	private ObjectCloner() {}

	public static Object deepCopy(Object o) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try { return in.readObject(); }
		finally { in.close(); }
	}
}
