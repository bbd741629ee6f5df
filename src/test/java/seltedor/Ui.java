package seltedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import iras.components.IrasJSpinner;
import talriro.TestProgram;

/**
 * What the module tests do as a user: find a button by its text or tooltip, answer the dialog a
 * button opened (file chooser, option pane), type into a field and press Enter.
 */
public final class Ui
{
	private Ui() {}

	/** The first component of the type under root (root included) */
	public static <T> T find(Component root, Class<T> type)
	{
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
			{
				T t = find(c, type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The button under root whose text or tooltip is the label */
	public static AbstractButton button(Component root, String label)
	{
		if (root instanceof AbstractButton && (label.equals(((AbstractButton) root).getText())
				|| label.equals(((AbstractButton) root).getToolTipText())))
			return (AbstractButton) root;
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
			{
				AbstractButton b = button(c, label);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Clicks the button later, for buttons that open a modal dialog */
	public static void clickLater(Component root, String label)
	{
		final AbstractButton b = button(root, label);
		if (b == null)
			throw new AssertionError("no button " + label);
		SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
	}

	public static void click(Component root, String label) throws Exception
	{
		final AbstractButton b = button(root, label);
		if (b == null)
			throw new AssertionError("no button " + label);
		TestProgram.onEdt(new Runnable() { public void run() { b.doClick(); } });
		// A click that closes a modal dialog lets the code that opened it go on.
		TestProgram.idle();
	}

	/** Waits (up to 10 s) for a showing window that is, or holds, a component of the type */
	public static <T> T waitFor(Class<T> type) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing())
				{
					T t = find(w, type);
					if (t != null)
						return t;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no window with " + type.getSimpleName());
	}

	/** Chooses the files in the file chooser that is showing and approves */
	public static void choose(final File... files) throws Exception
	{
		final JFileChooser chooser = waitFor(JFileChooser.class);
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				chooser.setSelectedFile(files[0]);
				if (chooser.isMultiSelectionEnabled())
					chooser.setSelectedFiles(files);
				chooser.approveSelection();
			}
		});
		TestProgram.idle();
	}

	/** Types the text into the field (or the spinner's field) with the tooltip, and presses Enter */
	public static void type(Component root, String tooltip, String text) throws Exception
	{
		JTextField f = field(root, tooltip);
		if (f == null)
			throw new AssertionError("no field " + tooltip);
		enter(f, text);
	}

	/** Types the text into the field or spinner and presses Enter */
	public static void enter(Component c, final String text) throws Exception
	{
		final JTextField f = find(c, JTextField.class);
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				f.setText(text);
				f.postActionEvent();
			}
		});
	}

	/** A private field of a first-commit window, for controls that have neither text nor tooltip */
	public static Object get(Object o, String name) throws Exception
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			}
			catch (NoSuchFieldException e) {}
		throw new NoSuchFieldException(name);
	}

	/** The text field, or the spinner's field, with the tooltip */
	public static JTextField field(Component root, String tooltip)
	{
		if (root instanceof JComponent && tooltip.equals(((JComponent) root).getToolTipText()))
		{
			if (root instanceof JTextField)
				return (JTextField) root;
			if (root instanceof IrasJSpinner)
				return find(root, JTextField.class);
		}
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
			{
				JTextField f = field(c, tooltip);
				if (f != null)
					return f;
			}
		return null;
	}
}
