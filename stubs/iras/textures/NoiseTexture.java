// Part of the working replacement of the framework package iras.textures (the framework is not available here):
// the common part of the three noise textures.
package iras.textures;

import iras.textures.parameters.PerlinNoiseParameters;

/**
 * A noise texture: the noise (-1..1) of the scaled and shifted point, with an optional octave of
 * twice the frequency (weight highFreq), mapped to 0..1 and raised to the exponent.
 */
abstract class NoiseTexture extends Texture
{
	private static final long serialVersionUID = 1L;

	private PerlinNoiseParameters parameters = new PerlinNoiseParameters();

	protected NoiseTexture(String name)
	{
		super(name);
	}

	/** The noise at a point, about -1..1 */
	protected abstract double noise(double x, double y, double z);

	public PerlinNoiseParameters getParameters()
	{
		return parameters;
	}

	public double getValue(double x, double y, double z, double t)
	{
		PerlinNoiseParameters p = parameters;
		double nx = x * p.getXScale() + p.xOffset;
		double ny = y * p.getYScale() + p.yOffset;
		double nz = z * p.getZScale() + p.zOffset;
		double n = noise(nx, ny, nz);
		if (p.highFreq != 0)
			n = (n + p.highFreq * noise(2 * nx, 2 * ny, 2 * nz)) / (1 + Math.abs(p.highFreq));
		double v = Math.max(0, Math.min(1, (n + 1) / 2));
		return p.exponent == 1 ? v : Math.pow(v, p.exponent);
	}
}
