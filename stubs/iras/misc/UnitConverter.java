// Working replacement of the framework class iras.misc.UnitConverter (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

/**
 * Conversions between values and pixels.
 */
public final class UnitConverter
{
	private UnitConverter() {}

	/** Pixels covered by value when pixelSize pixels show valueSize */
	public static double valueToPixel(int pixelSize, double valueSize, double value)
	{
		return value * pixelSize / valueSize;
	}
}
