// Working replacement of the framework class iras.misc.IrasTable (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

/**
 * Table of num samples of a function y(x) over [min, max] with linear interpolation between the
 * samples. Subclasses fill the samples with setY(index, value).
 */
public class IrasTable
{
	private final double min, max;
	private final double[] y;

	public IrasTable(double min, double max, int num)
	{
		this.min = min;
		this.max = max;
		this.y = new double[Math.max(2, num)];
	}

	public int size() { return y.length; }

	/** x of sample i */
	public double getX(int i) { return min + (max - min) * i / (y.length - 1); }

	public void setY(int i, double value) { y[i] = value; }

	/** Interpolated value at x; outside [min, max] throws */
	public double getY(double x) throws Exception
	{
		if (x < min || x > max) throw new Exception("Value " + x + " outside table range [" + min + ", " + max + "]");
		double f = (x - min) / (max - min) * (y.length - 1);
		int i = Math.min((int)f, y.length - 2);
		double t = f - i;
		return y[i] * (1 - t) + y[i + 1] * t;
	}
}
