// Working replacement of the framework class iras.misc.NumberUtils (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

/**
 * Reading numbers from user text.
 */
public final class NumberUtils
{
	private NumberUtils() {}

	/** The number in the text; throws NumberFormatException on bad text */
	public static double getDoubleValue(String s) throws NumberFormatException
	{
		if (s == null) throw new NumberFormatException("null");
		return Double.parseDouble(s.trim().replace(',', '.'));
	}

	public static boolean isNumeric(String s)
	{
		try
		{
			getDoubleValue(s);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
