// Working replacement of the framework class iras.textures.SCNoiseTexture (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.textures;

/**
 * Sparse convolution noise: random impulses in the unit cells round the point, each spread by a
 * smooth kernel of radius 1.
 */
public class SCNoiseTexture extends NoiseTexture
{
	private static final long serialVersionUID = 1L;

	private static final int IMPULSES = 3;

	public SCNoiseTexture()
	{
		super("Sparse Convolution Noise");
	}

	protected double noise(double x, double y, double z)
	{
		int ix = (int)Math.floor(x), iy = (int)Math.floor(y), iz = (int)Math.floor(z);
		double sum = 0;
		for (int i = ix - 1; i <= ix + 1; i++)
		{
			for (int j = iy - 1; j <= iy + 1; j++)
			{
				for (int k = iz - 1; k <= iz + 1; k++)
				{
					int h = Noise.PERM[(i & 255) + Noise.PERM[(j & 255) + Noise.PERM[k & 255]]];
					for (int m = 0; m < IMPULSES; m++)
					{
						double px = i + Noise.random(h, 4 * m), py = j + Noise.random(h, 4 * m + 1);
						double pz = k + Noise.random(h, 4 * m + 2), a = 2 * Noise.random(h, 4 * m + 3) - 1;
						double d2 = (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
						if (d2 < 1)
						{
							double w = 1 - d2;
							sum += a * w * w * w;
						}
					}
				}
			}
		}
		return Math.max(-1, Math.min(1, 0.5 * sum));
	}
}
