// Working replacement of the framework class iras.textures.SimplexNoiseTexture (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.textures;

/**
 * Perlin's simplex noise in three dimensions.
 */
public class SimplexNoiseTexture extends NoiseTexture
{
	private static final long serialVersionUID = 1L;

	private static final int[][] GRAD = { { 1, 1, 0 }, { -1, 1, 0 }, { 1, -1, 0 }, { -1, -1, 0 }, { 1, 0, 1 },
		{ -1, 0, 1 }, { 1, 0, -1 }, { -1, 0, -1 }, { 0, 1, 1 }, { 0, -1, 1 }, { 0, 1, -1 }, { 0, -1, -1 } };
	private static final double F3 = 1.0 / 3.0, G3 = 1.0 / 6.0;

	public SimplexNoiseTexture()
	{
		super("Simplex Noise");
	}

	protected double noise(double x, double y, double z)
	{
		int[] perm = Noise.PERM;
		double s = (x + y + z) * F3;
		int i = (int)Math.floor(x + s), j = (int)Math.floor(y + s), k = (int)Math.floor(z + s);
		double t = (i + j + k) * G3;
		double x0 = x - (i - t), y0 = y - (j - t), z0 = z - (k - t);
		int i1, j1, k1, i2, j2, k2;
		if (x0 >= y0)
		{
			if (y0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
			else if (x0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1; }
			else { i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1; }
		}
		else
		{
			if (y0 < z0) { i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1; }
			else if (x0 < z0) { i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1; }
			else { i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
		}
		double[][] c = { { x0, y0, z0 }, { x0 - i1 + G3, y0 - j1 + G3, z0 - k1 + G3 },
			{ x0 - i2 + 2 * G3, y0 - j2 + 2 * G3, z0 - k2 + 2 * G3 }, { x0 - 1 + 3 * G3, y0 - 1 + 3 * G3, z0 - 1 + 3 * G3 } };
		int ii = i & 255, jj = j & 255, kk = k & 255;
		int[] gi = { perm[ii + perm[jj + perm[kk]]] % 12, perm[ii + i1 + perm[jj + j1 + perm[kk + k1]]] % 12,
			perm[ii + i2 + perm[jj + j2 + perm[kk + k2]]] % 12, perm[ii + 1 + perm[jj + 1 + perm[kk + 1]]] % 12 };
		double n = 0;
		for (int m = 0; m < 4; m++)
		{
			double r = 0.6 - c[m][0] * c[m][0] - c[m][1] * c[m][1] - c[m][2] * c[m][2];
			if (r > 0)
			{
				r *= r;
				int[] g = GRAD[gi[m]];
				n += r * r * (g[0] * c[m][0] + g[1] * c[m][1] + g[2] * c[m][2]);
			}
		}
		return 32.0 * n;
	}
}
