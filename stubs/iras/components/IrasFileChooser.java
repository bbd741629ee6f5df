// Working replacement of the framework class iras.components.IrasFileChooser (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Modal open and save dialogs that return the chosen absolute path(s), or null when cancelled.
 * A shared "local directory" is the default start folder; it follows every choice. The dialogs
 * run on the event dispatch thread also when a task asks for them.
 */
public class IrasFileChooser extends JFileChooser
{
	private static final long serialVersionUID = 1L;

	private static File localDirectory = null;

	public IrasFileChooser() {}

	public static void setLocalDirectory(String dir)
	{
		if (dir == null || dir.isEmpty()) return;
		File f = new File(dir);
		if (f.isDirectory()) localDirectory = f;
	}

	public static File getLocalDirectory() { return localDirectory; }

	private Component parent()
	{
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	private void prepare(FileFilter filter, File startDir, boolean multi)
	{
		resetChoosableFileFilters();
		if (filter != null)
		{
			addChoosableFileFilter(filter);
			setFileFilter(filter);
		}
		setMultiSelectionEnabled(multi);
		File dir = startDir != null ? startDir : localDirectory;
		if (dir != null) setCurrentDirectory(dir);
	}

	private String chosen()
	{
		File f = getSelectedFile();
		if (f == null) return null;
		if (f.getParentFile() != null) localDirectory = f.getParentFile();
		return f.getAbsolutePath();
	}

	/** Runs the dialog on the event dispatch thread, as Swing requires, and waits for its answer */
	private static <T> T onEdt(Callable<T> dialog)
	{
		FutureTask<T> task = new FutureTask<T>(dialog);
		try
		{
			if (SwingUtilities.isEventDispatchThread()) task.run();
			else SwingUtilities.invokeAndWait(task);
			return task.get();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return null;
		}
		catch (ExecutionException | InvocationTargetException e)
		{
			throw e.getCause() instanceof RuntimeException ? (RuntimeException)e.getCause() : new RuntimeException(e.getCause());
		}
	}

	public String getOpenFilename()
	{
		return getOpenFilename(null, null);
	}

	/** Path of the file to open, or null */
	public String getOpenFilename(final FileFilter filter, final File startDir)
	{
		return onEdt(() -> {
			prepare(filter, startDir, false);
			return showOpenDialog(parent()) == APPROVE_OPTION ? chosen() : null;
		});
	}

	/** Paths of the files to open, or null */
	public String[] getOpenFilenames(final FileFilter filter, final File startDir)
	{
		return onEdt(() -> {
			prepare(filter, startDir, true);
			return showOpenDialog(parent()) == APPROVE_OPTION ? chosenFiles() : null;
		});
	}

	private String[] chosenFiles()
	{
		File[] files = getSelectedFiles();
		if (files == null || files.length == 0)
		{
			String one = chosen();
			return one == null ? null : new String[] { one };
		}
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) names[i] = files[i].getAbsolutePath();
		if (files[0].getParentFile() != null) localDirectory = files[0].getParentFile();
		return names;
	}

	public String getSaveFilename()
	{
		return getSaveFilename(null);
	}

	/** Path of the file to save to, or null */
	public String getSaveFilename(final File startDir)
	{
		return onEdt(() -> {
			prepare(null, startDir, false);
			return showSaveDialog(parent()) == APPROVE_OPTION ? chosen() : null;
		});
	}
}
