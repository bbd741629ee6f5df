package talriro;

import iras.error.ErrorHandler;
import iras.error.events.ErrorEvent;
import iras.error.events.ErrorListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run the way the user does (talriro.Main, under the display the
 * tests run on) and records what reaches ErrorHandler from then on.
 */
public final class TestProgram
{
	private static boolean started = false;
	private static final List<String> errors = new ArrayList<String>();

	private TestProgram() {}

	public static synchronized void start() throws Exception
	{
		if (started)
			return;
		ErrorHandler.addListener(new ErrorListener()
		{
			@Override
			public void errorEvent(ErrorEvent evt)
			{
				if (evt.getType() == ErrorEvent.ERROR)
					synchronized (errors) { errors.add(evt.getMessage()); }
			}
		});
		Main.main(new String[0]);
		started = true;
		idle();
	}

	/** Errors reported since the last call, then forgets them. */
	public static List<String> takeErrors()
	{
		synchronized (errors)
		{
			List<String> copy = new ArrayList<String>(errors);
			errors.clear();
			return copy;
		}
	}

	/** Runs r on the event dispatch thread and waits for it. */
	public static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits until the event queue has handled what was posted so far. */
	public static void idle() throws Exception
	{
		onEdt(new Runnable() { public void run() {} });
	}
}
