// Working replacement of the framework class iras.misc.ScientificFormat (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.util.Locale;

/**
 * Number format that writes a value with the given pattern while the magnitude of its decimal
 * exponent is at most the threshold, and in scientific notation (same decimals) beyond it.
 */
public class ScientificFormat extends DecimalFormat
{
	private static final long serialVersionUID = 1L;

	private int threshold = 3;
	private final DecimalFormat scientific;

	public ScientificFormat(String pattern)
	{
		super(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		scientific = new DecimalFormat(pattern + "E0", DecimalFormatSymbols.getInstance(Locale.US));
	}

	public void setThreshold(int threshold) { this.threshold = threshold; }

	public int getThreshold() { return threshold; }

	@Override
	public StringBuffer format(double number, StringBuffer result, FieldPosition position)
	{
		if (number != 0 && !Double.isNaN(number) && !Double.isInfinite(number))
		{
			int exponent = (int)Math.floor(Math.log10(Math.abs(number)));
			if (Math.abs(exponent) > threshold) return scientific.format(number, result, position);
		}
		return super.format(number, result, position);
	}

	@Override
	public StringBuffer format(long number, StringBuffer result, FieldPosition position)
	{
		return format((double)number, result, position);
	}
}
