// Working replacement of the framework class iras.io.IrasObjectFileReader (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads serialized objects from a file.
 */
public class IrasObjectFileReader
{
	private ObjectInputStream in = null;

	public IrasObjectFileReader() {}

	/** Opens the file; a failure is logged and makes readObject() throw */
	public void open(String filename)
	{
		close();
		try
		{
			in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(filename)));
		}
		catch (IOException e)
		{
			in = null;
			ErrorHandler.writeError("Unable to open " + filename + ": " + e.getMessage());
		}
	}

	public Object readObject() throws Exception
	{
		if (in == null) throw new IOException("No file open");
		return in.readObject();
	}

	public void close()
	{
		if (in == null) return;
		try { in.close(); }
		catch (IOException e) {}
		in = null;
	}
}
