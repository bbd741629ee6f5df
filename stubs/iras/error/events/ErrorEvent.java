// Working replacement of the framework class iras.error.events.ErrorEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.error.events;

import java.util.EventObject;

/**
 * Sent by the ErrorHandler to its listeners. Type 1 means an error was logged; other types
 * (e.g. 0 when the messages were read) end the alarm.
 */
public class ErrorEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/** An error was logged */
	public static final int ERROR = 1;
	/** An informational message was logged or the messages were read */
	public static final int MESSAGE = 0;

	private final int type;
	private final String message;

	public ErrorEvent(Object source, int type, String message)
	{
		super(source);
		this.type = type;
		this.message = message;
	}

	public int getType() { return type; }

	/** The logged text (may be null) */
	public String getMessage() { return message; }
}
