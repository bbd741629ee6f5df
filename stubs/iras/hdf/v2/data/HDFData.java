// Working replacement of the framework class iras.hdf.v2.data.HDFData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.hdf.v2.data;

import iras.misc.Range;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The cell records of an HDF file (see iras.hdf.v2.HDFFile for the layout), with an index that
 * finds the cell holding a position.
 */
public class HDFData {

	private final double[] pos, vel, b, rho, size;
	private final int n;
	private final Range range;
	// uniform bucket grid over the range: cells of bucket k are index[start[k] .. start[k+1]-1]
	private final int nb;
	private final int[] start;
	private final int[] index;
	private final double[] min = new double[3], cell = new double[3];

	public HDFData(double[] pos, double[] vel, double[] b, double[] rho, double[] size) {
		this.pos = pos;
		this.vel = vel;
		this.b = b;
		this.rho = rho;
		this.size = size;
		n = rho.length;
		double[] max = new double[3];
		for (int a = 0; a < 3; a++) {
			min[a] = Double.POSITIVE_INFINITY;
			max[a] = Double.NEGATIVE_INFINITY;
		}
		for (int i = 0; i < n; i++)
			for (int a = 0; a < 3; a++) {
				double h = Math.abs(size[3 * i + a]) / 2, p = pos[3 * i + a];
				if (Double.isNaN(p))
					continue;
				min[a] = Math.min(min[a], p - h);
				max[a] = Math.max(max[a], p + h);
			}
		if (n == 0 || min[0] > max[0]) {
			range = new Range();
			nb = 0;
			start = new int[1];
			index = new int[0];
			return;
		}
		range = new Range(new Point3d(min), new Point3d(max));
		nb = Math.max(1, Math.min(128, (int) Math.round(Math.cbrt(n))));
		for (int a = 0; a < 3; a++)
			cell[a] = (max[a] - min[a]) / nb;
		int[] count = new int[nb * nb * nb + 1];
		int[] lo = new int[3], hi = new int[3];
		for (int i = 0; i < n; i++)
			if (bounds(i, lo, hi))
				for (int x = lo[0]; x <= hi[0]; x++)
					for (int y = lo[1]; y <= hi[1]; y++)
						for (int z = lo[2]; z <= hi[2]; z++)
							count[x + nb * (y + nb * z) + 1]++;
		for (int k = 0; k < nb * nb * nb; k++)
			count[k + 1] += count[k];
		int[] cells = new int[count[nb * nb * nb]];
		int[] fill = new int[nb * nb * nb];
		for (int i = 0; i < n; i++)
			if (bounds(i, lo, hi))
				for (int x = lo[0]; x <= hi[0]; x++)
					for (int y = lo[1]; y <= hi[1]; y++)
						for (int z = lo[2]; z <= hi[2]; z++) {
							int k = x + nb * (y + nb * z);
							cells[count[k] + fill[k]++] = i;
						}
		start = count;
		index = cells;
	}

	private boolean bounds(int i, int[] lo, int[] hi) {
		for (int a = 0; a < 3; a++) {
			double p = pos[3 * i + a], h = Math.abs(size[3 * i + a]) / 2;
			if (Double.isNaN(p))
				return false;
			lo[a] = bucket(p - h, a);
			hi[a] = bucket(p + h, a);
		}
		return true;
	}

	private int bucket(double v, int a) {
		int k = cell[a] > 0 ? (int) Math.floor((v - min[a]) / cell[a]) : 0;
		return Math.max(0, Math.min(nb - 1, k));
	}

	public int size() {
		return n;
	}

	public Range getRange() {
		return new Range(range);
	}

	/**
	 * @return the centre of cell i, null when it has none
	 */
	public Point3d getPos(int i) {
		double x = pos[3 * i], y = pos[3 * i + 1], z = pos[3 * i + 2];
		if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z))
			return null;
		return new Point3d(x, y, z);
	}

	public Vector3d getVelocity(int i) {
		return new Vector3d(vel[3 * i], vel[3 * i + 1], vel[3 * i + 2]);
	}

	public Vector3d getBField(int i) {
		return new Vector3d(b[3 * i], b[3 * i + 1], b[3 * i + 2]);
	}

	/**
	 * @return the density of cell i
	 */
	public double getN(int i) {
		return rho[i];
	}

	/**
	 * @return the size (dx, dy, dz) of cell i
	 */
	public double[] getDimensions(int i) {
		return new double[] { size[3 * i], size[3 * i + 1], size[3 * i + 2] };
	}

	/**
	 * @return the cell holding the position (the smallest when cells overlap), -1 when none
	 */
	public int getIndex(double x, double y, double z) {
		if (nb == 0)
			return -1;
		double[] p = { x, y, z };
		int[] k = new int[3];
		for (int a = 0; a < 3; a++) {
			if (p[a] < min[a] || p[a] > min[a] + cell[a] * nb)
				return -1;
			k[a] = bucket(p[a], a);
		}
		int bk = k[0] + nb * (k[1] + nb * k[2]);
		int best = -1;
		double bestVolume = Double.POSITIVE_INFINITY;
		for (int j = start[bk]; j < start[bk + 1]; j++) {
			int i = index[j];
			double volume = 1;
			boolean in = true;
			for (int a = 0; a < 3 && in; a++) {
				double h = Math.abs(size[3 * i + a]) / 2, c = pos[3 * i + a];
				in = p[a] >= c - h && p[a] <= c + h;
				volume *= 2 * h;
			}
			if (in && volume < bestVolume) {
				best = i;
				bestVolume = volume;
			}
		}
		return best;
	}
}
