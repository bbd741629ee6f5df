// Working replacement of the framework class iras.misc.IrasColor (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import iras.image.precisionimage.Color3d;

import javax.vecmath.Color3f;

/**
 * Colour helpers.
 */
public final class IrasColor
{
	private IrasColor() {}

	/** Mean of the red, green and blue channels (0..255) */
	public static double getGrey(int rgb) { return (getRed(rgb) + getGreen(rgb) + getBlue(rgb)) / 3.0; }

	/** Mean of the components (0..1) */
	public static double getGrey(Color3f c) { return (c.x + c.y + c.z) / 3.0; }

	public static int getAlpha(int argb) { return (argb >>> 24) & 0xff; }

	public static int getRed(int argb) { return (argb >> 16) & 0xff; }

	public static int getGreen(int argb) { return (argb >> 8) & 0xff; }

	public static int getBlue(int argb) { return argb & 0xff; }

	/**
	 * Rainbow colour of the value within [range.xMin(), range.xMax()]: from violet at the minimum
	 * through blue, green and yellow to red at the maximum (components 0..1).
	 */
	public static void getWavelengthColor(double value, Range range, Color3d out)
	{
		double w = range.xMax() - range.xMin();
		double t = w == 0 ? 0 : (value - range.xMin()) / w;
		t = Math.max(0, Math.min(1, t));
		// wavelength 380..700 nm, red end at the maximum
		double l = 380 + t * 320;
		double r, g, b;
		if (l < 440) { r = (440 - l) / 60; g = 0; b = 1; }
		else if (l < 490) { r = 0; g = (l - 440) / 50; b = 1; }
		else if (l < 510) { r = 0; g = 1; b = (510 - l) / 20; }
		else if (l < 580) { r = (l - 510) / 70; g = 1; b = 0; }
		else if (l < 645) { r = 1; g = (645 - l) / 65; b = 0; }
		else { r = 1; g = 0; b = 0; }
		out.x = r;
		out.y = g;
		out.z = b;
	}
}
