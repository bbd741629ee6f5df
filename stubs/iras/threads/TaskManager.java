// Working replacement of the framework class iras.threads.TaskManager (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.threads;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs tasks one after another on one background worker thread and shows their progress in a
 * dialog (name, steps, cancel). A task started from inside a running task runs at once on the
 * worker thread, and waitForTask() returns at once there, so nested tasks cannot deadlock.
 */
public class TaskManager
{
	private static TaskManager ref = null;

	private final ArrayDeque<Task> queue = new ArrayDeque<Task>();
	/** Innermost task running now (null when idle) */
	private volatile Task current = null;
	private boolean busy = false;
	private Thread worker = null;

	private volatile JDialog dialog = null;
	private JLabel nameLabel;
	private JProgressBar progressBar;
	/** Set when the dialog was opened by the manager itself (hidden again when idle) */
	private boolean autoShown = false;
	private long busySince = 0;

	private TaskManager() {}

	public static synchronized TaskManager instance()
	{
		if (ref == null) ref = new TaskManager();
		return ref;
	}

	/** Runs the task in the background, or at once when called from a running task */
	public static void run(Task task)
	{
		instance().submit(task);
	}

	private void submit(Task task)
	{
		if (task == null) return;
		if (Thread.currentThread() == worker)
		{
			// Nested task: run it now, on this thread.
			Task outer = current;
			current = task;
			try { task.run(); }
			finally { current = outer; }
			return;
		}
		if (dialog == null && !GraphicsEnvironment.isHeadless())
			SwingUtilities.invokeLater(new Runnable() { public void run() { createDialog(); } });
		synchronized (this)
		{
			queue.add(task);
			if (worker == null)
			{
				worker = new Thread(new Runnable() { public void run() { work(); } }, "TaskManager");
				worker.setDaemon(true);
				worker.start();
			}
			notifyAll();
		}
	}

	private void work()
	{
		while (true)
		{
			Task task;
			synchronized (this)
			{
				while (queue.isEmpty())
				{
					busy = false;
					notifyAll();
					try { wait(); }
					catch (InterruptedException e) { return; }
				}
				task = queue.poll();
				if (!busy) busySince = System.currentTimeMillis();
				busy = true;
				current = task;
			}
			try { task.run(); }
			finally { current = null; }
		}
	}

	/** Blocks until every queued task has ended; returns at once on the worker thread */
	public void waitForTask()
	{
		if (Thread.currentThread() == worker || !isBusy()) return;
		if (EventQueue.isDispatchThread())
		{
			// Keep the user interface alive (and tasks that call into it) while waiting.
			final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			Thread t = new Thread(new Runnable() {
				public void run()
				{
					waitIdle();
					loop.exit();
				}
			}, "TaskManager wait");
			t.setDaemon(true);
			t.start();
			loop.enter();
			return;
		}
		waitIdle();
	}

	private synchronized void waitIdle()
	{
		while (busy || !queue.isEmpty())
		{
			try { wait(); }
			catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
	}

	/** True while a task runs or waits */
	public synchronized boolean isBusy() { return busy || !queue.isEmpty(); }

	/** The task that runs now (null when idle) */
	public Task getCurrentTask() { return current; }

	/** Cancels the running task and the waiting ones */
	public void cancel()
	{
		synchronized (this)
		{
			for (Task t : queue) t.cancel();
		}
		Task t = current;
		if (t != null) t.cancel();
	}

	/** The progress dialog (null without a display) */
	public JDialog getDialog()
	{
		if (dialog == null && !GraphicsEnvironment.isHeadless())
			onEdt(new Runnable() { public void run() { createDialog(); } });
		return dialog;
	}

	/** Shows or hides the progress dialog */
	public void showDialog(final boolean show)
	{
		if (GraphicsEnvironment.isHeadless()) return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				createDialog();
				autoShown = false;
				refresh();
				dialog.setVisible(show);
			}
		});
	}

	/** Builds the dialog once; on the event dispatch thread */
	private void createDialog()
	{
		if (dialog != null) return;
		dialog = new JDialog((java.awt.Frame)null, "Progress", false);
		nameLabel = new JLabel("No task running");
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { cancel(); }
		});
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p.add(nameLabel, BorderLayout.NORTH);
		p.add(progressBar, BorderLayout.CENTER);
		JPanel south = new JPanel();
		south.add(cancel);
		p.add(south, BorderLayout.SOUTH);
		dialog.getContentPane().add(p);
		dialog.setPreferredSize(new Dimension(400, 130));
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Polls the running task on the event dispatch thread.
		new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) { poll(); }
		}).start();
	}

	private void poll()
	{
		boolean b;
		long since;
		synchronized (this) { b = busy || !queue.isEmpty(); since = busySince; }
		if (b && !dialog.isVisible() && System.currentTimeMillis() - since > 500 && !autoShown)
		{
			autoShown = true;
			dialog.setVisible(true);
		}
		else if (!b && autoShown)
		{
			autoShown = false;
			dialog.setVisible(false);
		}
		if (dialog.isVisible()) refresh();
	}

	private void refresh()
	{
		Task t = current;
		if (t == null)
		{
			nameLabel.setText("No task running");
			progressBar.setIndeterminate(false);
			progressBar.setValue(0);
			progressBar.setString("");
			return;
		}
		nameLabel.setText(t.getName() + (t.isCancelled() ? " (cancelling)" : ""));
		int steps = t.getSteps();
		if (steps > 0)
		{
			progressBar.setIndeterminate(false);
			int v = (int)Math.min(100, Math.max(0, 100L * t.getCurrent() / steps));
			progressBar.setValue(v);
			progressBar.setString(t.getCurrent() + " / " + steps);
		}
		else
		{
			progressBar.setIndeterminate(true);
			progressBar.setString(String.format("%.1f s", t.getTime()));
		}
	}

	private static void onEdt(Runnable r)
	{
		if (EventQueue.isDispatchThread()) r.run();
		else
		{
			try { EventQueue.invokeAndWait(r); }
			catch (Exception e) { throw new RuntimeException(e); }
		}
	}
}
