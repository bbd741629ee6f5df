// Working replacement of the framework class iras.textures.PerlinNoiseTexture (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.textures;

import iras.textures.parameters.PerlinNoiseParameters;

/**
 * Perlin's gradient noise (the improved noise of 2002).
 */
public class PerlinNoiseTexture extends NoiseTexture
{
	private static final long serialVersionUID = 1L;

	public PerlinNoiseTexture()
	{
		super("Perlin Noise");
	}

	public PerlinNoiseParameters getParameters()
	{
		return super.getParameters();
	}

	protected double noise(double x, double y, double z)
	{
		int[] p = Noise.PERM;
		int X = (int)Math.floor(x) & 255, Y = (int)Math.floor(y) & 255, Z = (int)Math.floor(z) & 255;
		x -= Math.floor(x);
		y -= Math.floor(y);
		z -= Math.floor(z);
		double u = fade(x), v = fade(y), w = fade(z);
		int A = p[X] + Y, AA = p[A] + Z, AB = p[A + 1] + Z, B = p[X + 1] + Y, BA = p[B] + Z, BB = p[B + 1] + Z;
		return lerp(w, lerp(v, lerp(u, grad(p[AA], x, y, z), grad(p[BA], x - 1, y, z)),
				lerp(u, grad(p[AB], x, y - 1, z), grad(p[BB], x - 1, y - 1, z))),
			lerp(v, lerp(u, grad(p[AA + 1], x, y, z - 1), grad(p[BA + 1], x - 1, y, z - 1)),
				lerp(u, grad(p[AB + 1], x, y - 1, z - 1), grad(p[BB + 1], x - 1, y - 1, z - 1))));
	}

	private static double fade(double t)
	{
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b)
	{
		return a + t * (b - a);
	}

	private static double grad(int hash, double x, double y, double z)
	{
		int h = hash & 15;
		double u = h < 8 ? x : y, v = h < 4 ? y : h == 12 || h == 14 ? x : z;
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
