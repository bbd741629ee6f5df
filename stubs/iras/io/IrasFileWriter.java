// Working replacement of the framework class iras.io.IrasFileWriter (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Line writer of a text file; failures are logged.
 */
public class IrasFileWriter
{
	private BufferedWriter writer = null;

	public IrasFileWriter() {}

	/** Creates (or replaces) the file */
	public void open(String filename)
	{
		close();
		try
		{
			writer = new BufferedWriter(new FileWriter(filename));
		}
		catch (IOException e)
		{
			writer = null;
			ErrorHandler.writeError("Unable to write " + filename + ": " + e.getMessage());
		}
	}

	public boolean valid() { return writer != null; }

	/** Writes the text and a line end */
	public void writeLine(String line)
	{
		if (writer == null) return;
		try
		{
			writer.write(line);
			writer.newLine();
		}
		catch (IOException e)
		{
			ErrorHandler.writeError(e);
		}
	}

	public void close()
	{
		if (writer == null) return;
		try { writer.close(); }
		catch (IOException e) { ErrorHandler.writeError(e); }
		writer = null;
	}
}
