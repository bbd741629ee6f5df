// Working replacement of the framework class iras.io.IrasFileReader (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Line reader of a text file that keeps its state (valid, end of file) instead of throwing.
 */
public class IrasFileReader
{
	private BufferedReader reader = null;
	private boolean eof = false;

	public IrasFileReader() {}

	/** Opens the file (closing the previous one); a failure is logged and leaves it invalid */
	public void open(String filename)
	{
		close();
		eof = false;
		try
		{
			reader = new BufferedReader(new FileReader(filename));
		}
		catch (IOException e)
		{
			reader = null;
			ErrorHandler.writeError("Unable to open " + filename + ": " + e.getMessage());
		}
	}

	/** The next line, or null at the end of the file (or when not open) */
	public String nextLine()
	{
		if (reader == null) return null;
		try
		{
			String line = reader.readLine();
			if (line == null) eof = true;
			return line;
		}
		catch (IOException e)
		{
			ErrorHandler.writeError(e);
			eof = true;
			return null;
		}
	}

	/** True while a file is open */
	public boolean valid() { return reader != null; }

	/** True once a read found the end of the file */
	public boolean isEof() { return eof || reader == null; }

	public void close()
	{
		if (reader == null) return;
		try { reader.close(); }
		catch (IOException e) {}
		reader = null;
	}
}
