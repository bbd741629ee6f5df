// Working replacement of the framework class qdx.render.cpu.Renderer (the framework is not available here):
// only the members the program calls, written from its callers.
package qdx.render.cpu;

import java.io.Serializable;

/**
 * A CPU ray caster through a volume of n x n x n cells whose values get(x, y, z) gives. Pixel
 * (x, y) of a size x size image looks along +z through the cell column under it and collects
 * the sum of the values met.
 */
public abstract class Renderer implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Renderer()
	{
	}

	/** The value of cell (x, y, z) */
	public abstract double get(int x, int y, int z);

	/** The sum along the ray of pixel (x, y) through the n x n x n volume */
	public double cast(int x, int y, int size, int n)
	{
		if (size <= 0 || n <= 0)
			return 0;
		int i = Math.min(n - 1, (int)((x + 0.5) * n / size));
		int j = Math.min(n - 1, (int)((y + 0.5) * n / size));
		double sum = 0;
		for (int k = 0; k < n; k++)
			sum += get(i, j, k);
		return sum;
	}

	/** Releases what the renderer holds */
	public void dispose()
	{
	}
}
