// Working replacement of the framework class iras.error.ErrorHandler (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.error;

import iras.error.events.ErrorEvent;
import iras.error.events.ErrorListener;

import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Central error log of the program. Thread safe: it is called from worker threads. Errors are
 * printed to stderr, kept in a message log and announced to the listeners with an ErrorEvent of
 * type 1; display() also shows the message in a dialog on the event dispatch thread (never
 * waiting for it, so a worker thread or a headless run does not block).
 */
public final class ErrorHandler
{
	private static final List<ErrorListener> listeners = new CopyOnWriteArrayList<ErrorListener>();
	private static final List<String> messages = new ArrayList<String>();
	private static final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
	/** Lines kept in the log (the oldest are dropped) */
	private static final int MAX_MESSAGES = 2000;

	private ErrorHandler() {}

	/** Logs the error and shows it in a dialog */
	public static void display(Throwable e)
	{
		writeError(e);
		showDialog(e == null ? "null" : (e.getMessage() != null ? e.getMessage() : e.toString()));
	}

	/** Logs the message as an error and shows it in a dialog */
	public static void display(String message)
	{
		writeError(message);
		showDialog(message);
	}

	/** Logs the error with its stack trace (no dialog) */
	public static void writeError(Throwable e)
	{
		writeError(getStack(e));
	}

	/** Logs the error text (no dialog) and raises the alarm (ErrorEvent type 1) */
	public static void writeError(String message)
	{
		System.err.println(message);
		fire(log("ERROR", message), ErrorEvent.ERROR);
	}

	/** Logs an informational line (no alarm) */
	public static void writeMessage(String message)
	{
		System.out.println(message);
		log("INFO", message);
	}

	/** The stack trace as text */
	public static String getStack(Throwable e)
	{
		if (e == null) return "null";
		StringWriter w = new StringWriter();
		e.printStackTrace(new PrintWriter(w));
		return w.toString();
	}

	/** A copy of every line logged so far */
	public static List<String> getMessages()
	{
		synchronized (messages) { return new ArrayList<String>(messages); }
	}

	/** Empties the log and tells the listeners the messages were read (type 0) */
	public static void clear()
	{
		synchronized (messages) { messages.clear(); }
		messagesRead();
	}

	/** Tells the listeners the messages were read (type 0), without emptying the log */
	public static void messagesRead()
	{
		fire(null, ErrorEvent.MESSAGE);
	}

	public static void addListener(ErrorListener l)
	{
		if (l != null && !listeners.contains(l)) listeners.add(l);
	}

	public static void removeListener(ErrorListener l)
	{
		listeners.remove(l);
	}

	private static String log(String kind, String message)
	{
		String line;
		synchronized (messages)
		{
			line = time.format(new Date()) + " " + kind + ": " + message;
			messages.add(line);
			if (messages.size() > MAX_MESSAGES) messages.subList(0, messages.size() - MAX_MESSAGES).clear();
		}
		return line;
	}

	private static void fire(final String line, final int type)
	{
		if (listeners.isEmpty()) return;
		Runnable r = new Runnable() {
			public void run()
			{
				ErrorEvent evt = new ErrorEvent(ErrorHandler.class, type, line);
				for (ErrorListener l : listeners) l.errorEvent(evt);
			}
		};
		// Listeners are Swing components: notify them on the event dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) r.run();
		else SwingUtilities.invokeLater(r);
	}

	private static void showDialog(final String message)
	{
		if (GraphicsEnvironment.isHeadless()) return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
	}
}
