// Working replacement of the framework class iras.io.IrasObjectFileWriter (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes serialized objects to a file.
 */
public class IrasObjectFileWriter
{
	private ObjectOutputStream out = null;

	public IrasObjectFileWriter() {}

	/** Creates the file; a failure is logged and makes writeObject() throw */
	public void open(String filename)
	{
		close();
		try
		{
			out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
		}
		catch (IOException e)
		{
			out = null;
			ErrorHandler.writeError("Unable to write " + filename + ": " + e.getMessage());
		}
	}

	public void writeObject(Object o) throws Exception
	{
		if (out == null) throw new IOException("No file open");
		out.writeObject(o);
	}

	public void close()
	{
		if (out == null) return;
		try { out.close(); }
		catch (IOException e) { ErrorHandler.writeError(e); }
		out = null;
	}
}
