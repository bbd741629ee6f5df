// Working replacement of the framework class iras.io.IrasFile (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.io;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * File helpers.
 */
public final class IrasFile
{
	private static String userDir = System.getProperty("user.home");

	private IrasFile() {}

	/** True if the file does not exist yet or the user agrees to overwrite it */
	public static boolean overwrite(Component parent, String filename)
	{
		if (filename == null) return false;
		File f = new File(filename);
		if (!f.exists()) return true;
		int answer = JOptionPane.showConfirmDialog(parent, "The file " + f.getName() + " exists. Overwrite it?",
				"Overwrite file", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		return answer == JOptionPane.YES_OPTION;
	}

	/** Deletes the folder with everything in it; true on success */
	public static boolean deleteDirectory(File dir)
	{
		if (dir == null || !dir.exists()) return false;
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				if (f.isDirectory()) deleteDirectory(f);
				else f.delete();
			}
		}
		return dir.delete();
	}

	/** Remembers the folder of the current project (null is ignored) */
	public static void setUserDir(String dir)
	{
		if (dir != null) userDir = dir;
	}

	/** The folder of the current project (the home folder at start) */
	public static String getUserDir() { return userDir; }

	/** A path relative to the project folder as a file (absolute paths are kept) */
	public static File resolve(String path)
	{
		File f = new File(path);
		return f.isAbsolute() ? f : new File(userDir, path);
	}

	/** Number of lines of a text file (0 if it cannot be read) */
	public static int numTextLines(File file)
	{
		int n = 0;
		try
		{
			BufferedReader r = new BufferedReader(new FileReader(file));
			try
			{
				while (r.readLine() != null) n++;
			}
			finally
			{
				r.close();
			}
		}
		catch (IOException e)
		{
			return 0;
		}
		return n;
	}
}
