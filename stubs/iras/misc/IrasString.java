// Working replacement of the framework class iras.misc.IrasString (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

/**
 * Text helpers.
 */
public final class IrasString
{
	private IrasString() {}

	/** Replaces every run of blanks (spaces, tabs) by one space */
	public static String replaceMultipleSpaces(String s)
	{
		return s == null ? null : s.replaceAll("[ \\t]+", " ");
	}
}
