// Working replacement of the framework class iras.textures.parameters.PerlinNoiseParameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.textures.parameters;

import iras.parameters.Parameters;

/**
 * Settings of a noise texture: the noise is sampled at (x xScale + xOffset, ...); highFreq is the
 * weight of an added octave of twice the frequency; the value (0..1) is raised to exponent.
 */
public class PerlinNoiseParameters extends Parameters
{
	private static final long serialVersionUID = 1L;

	private double xScale, yScale, zScale;
	public double xOffset, yOffset, zOffset;
	public double exponent;
	public double highFreq;

	public PerlinNoiseParameters()
	{
		setDefault();
	}

	public void setDefault()
	{
		xScale = yScale = zScale = 1;
		xOffset = yOffset = zOffset = 0;
		exponent = 1;
		highFreq = 0;
	}

	public void copy(Parameters p)
	{
		if (!(p instanceof PerlinNoiseParameters))
			return;
		PerlinNoiseParameters n = (PerlinNoiseParameters)p;
		xScale = n.xScale;
		yScale = n.yScale;
		zScale = n.zScale;
		xOffset = n.xOffset;
		yOffset = n.yOffset;
		zOffset = n.zOffset;
		exponent = n.exponent;
		highFreq = n.highFreq;
		update();
	}

	public double getXScale() { return xScale; }

	public void setXScale(double xScale) { this.xScale = xScale; }

	public double getYScale() { return yScale; }

	public void setYScale(double yScale) { this.yScale = yScale; }

	public double getZScale() { return zScale; }

	public void setZScale(double zScale) { this.zScale = zScale; }
}
