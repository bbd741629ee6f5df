// Working replacement of the framework class iras.components.cursors.CursorFactory (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components.cursors;

import java.awt.Cursor;

/**
 * Cursors of the program.
 */
public final class CursorFactory
{
	private CursorFactory() {}

	/** Pointing hand, for clickable items */
	public static Cursor pointFinger()
	{
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
}
