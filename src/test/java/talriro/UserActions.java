package talriro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import iras.laf.jtattoo.components.GroupButton;
import iras.laf.jtattoo.components.GroupItem;
import iras.threads.TaskManager;

import soltenix.components.ShapeDesktopFrame;

/**
 * Does what a user does: clicks a desktop button, finds a component in the windows on screen,
 * picks a file in the file chooser that is up, closes the dialogs.
 */
public final class UserActions
{
	private UserActions() {}

	/** Runs r later on the event dispatch thread (for actions that open a modal dialog) */
	public static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/** The button of the desktop group with this text */
	public static GroupButton button(String group, String text)
	{
		for (GroupItem item : ShapeDesktopFrame.instance().getGroup(group).getItems())
			if (item instanceof GroupButton && ((GroupButton) item).getText().equals(text))
				return (GroupButton) item;
		throw new AssertionError("no button " + text + " in " + group);
	}

	/** Clicks the desktop button (later: it may open a modal dialog) */
	public static void click(String group, String text)
	{
		final GroupButton b = button(group, text);
		later(new Runnable() {
			public void run()
			{
				b.getLarge_Button().doClick();
			}
		});
	}

	/**
	 * Waits (up to 10 s) until every modal dialog being shown has entered its wait: one shown from a
	 * task thread and answered sooner stays hidden while that thread waits for ever.
	 */
	public static void modalLoopsEntered() throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			boolean entering = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
				for (StackTraceElement f : stack)
				{
					if (f.getClassName().equals("java.awt.WaitDispatchSupport") && f.getMethodName().equals("enter"))
						break;
					if (f.getClassName().equals("java.awt.Dialog") && f.getMethodName().equals("show"))
					{
						entering = true;
						break;
					}
				}
			if (!entering)
				return;
			Thread.sleep(100);
		}
	}

	/** Waits until the tasks and the events they posted are done */
	public static void settle() throws Exception
	{
		TestProgram.idle();
		TaskManager.instance().waitForTask();
		TestProgram.idle();
	}

	/** The first component of this type in a showing window, waiting up to 10 s (null if none) */
	public static <T extends Component> T find(Class<T> type) throws Exception
	{
		return find(type, 10000);
	}

	/** A shown component of this type, newest window first, waiting up to ms (null if none) */
	public static <T extends Component> T find(final Class<T> type, long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			final AtomicReference<T> found = new AtomicReference<T>();
			TestProgram.onEdt(new Runnable() {
				public void run()
				{
					Window[] windows = Window.getWindows();
					for (int i = windows.length - 1; i >= 0 && found.get() == null; i--)
						if (windows[i].isShowing())
							found.set(first(windows[i], type));
				}
			});
			if (found.get() != null)
				return found.get();
			Thread.sleep(100);
		}
		return null;
	}

	/** Every component of this type inside c (c included) */
	public static <T extends Component> List<T> all(Component c, Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		if (type.isInstance(c))
			list.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				list.addAll(all(child, type));
		return list;
	}

	private static <T extends Component> T first(Component c, Class<T> type)
	{
		for (T t : all(c, type))
			if (t.isShowing())
				return t;
		return null;
	}

	/** Picks the file in the chooser that is up (null cancels it) */
	public static void choose(final File file) throws Exception
	{
		final JFileChooser chooser = find(JFileChooser.class, 30000);
		if (chooser == null)
			throw new AssertionError("no file chooser came up");
		modalLoopsEntered();
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				if (file == null)
					chooser.cancelSelection();
				else
				{
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			}
		});
	}

	/** Closes every dialog that is up; returns their titles */
	public static List<String> closeDialogs() throws Exception
	{
		final List<String> titles = new ArrayList<String>();
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				for (Window w : Window.getWindows())
					if (w instanceof java.awt.Dialog && w.isShowing() && w != TaskManager.instance().getDialog())
					{
						titles.add(((java.awt.Dialog) w).getTitle());
						w.dispose();
					}
			}
		});
		TestProgram.idle();
		return titles;
	}
}
