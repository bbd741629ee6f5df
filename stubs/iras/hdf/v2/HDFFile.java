// Working replacement of the framework class iras.hdf.v2.HDFFile (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.hdf.v2;

import iras.error.ErrorHandler;
import iras.hdf.v2.data.HDFData;
import iras.misc.Range;

import java.io.File;

import io.jhdf.HdfFile;
import io.jhdf.api.Dataset;

/**
 * One HDF5 file of cell records, read whole with jHDF (io.jhdf) when opened.
 *
 * Layout (all at the root group, one row per cell, N rows, values in the normalised code units
 * HDFCalculator converts; any numeric type, either N x 3 or flat 3N):
 *   position  N x 3  cell centre (x, y, z)
 *   velocity  N x 3  velocity (vx, vy, vz)
 *   bfield    N x 3  magnetic field (bx, by, bz); optional, zero when absent
 *   density   N      density rho
 *   size      N x 3  cell size (dx, dy, dz)
 * The file's range is the box holding every cell.
 */
public class HDFFile {

	public static final String POSITION = "position";
	public static final String VELOCITY = "velocity";
	public static final String BFIELD = "bfield";
	public static final String DENSITY = "density";
	public static final String SIZE = "size";

	private final File file;
	private volatile HDFData data = null;

	public HDFFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Reads the file (errors are reported and leave it closed).
	 */
	public synchronized void open() {
		if (data != null)
			return;
		try (HdfFile h = new HdfFile(file)) {
			double[] pos = read(h, POSITION, true);
			int n = pos.length / 3;
			double[] vel = read(h, VELOCITY, true);
			double[] b = read(h, BFIELD, false);
			double[] rho = read(h, DENSITY, true);
			double[] size = read(h, SIZE, true);
			if (b == null)
				b = new double[3 * n];
			if (vel.length != 3 * n || b.length != 3 * n || rho.length != n || size.length != 3 * n)
				throw new IllegalArgumentException("The datasets of " + file + " do not have the same number of rows");
			data = new HDFData(pos, vel, b, rho, size);
		} catch (Exception e) {
			ErrorHandler.writeError("Unable to read HDF file " + file + ": " + e.getMessage());
			data = null;
		}
	}

	private static double[] read(HdfFile h, String name, boolean required) {
		Dataset d;
		try {
			d = h.getDatasetByPath(name);
		} catch (RuntimeException e) {
			if (required)
				throw new IllegalArgumentException("Dataset '" + name + "' missing");
			return null;
		}
		Object flat = d.getDataFlat();
		if (flat instanceof double[])
			return (double[]) flat;
		int len = java.lang.reflect.Array.getLength(flat);
		double[] out = new double[len];
		for (int i = 0; i < len; i++)
			out[i] = ((Number) java.lang.reflect.Array.get(flat, i)).doubleValue();
		return out;
	}

	public boolean isOpen() {
		return data != null;
	}

	/**
	 * @return the number of cell records (0 when closed)
	 */
	public int size() {
		HDFData d = data;
		return d == null ? 0 : d.size();
	}

	/**
	 * @return the box holding every cell (code units), empty when closed
	 */
	public Range getRange() {
		HDFData d = data;
		return d == null ? new Range() : d.getRange();
	}

	public HDFData getData() {
		return data;
	}

	/**
	 * Releases the records.
	 */
	public synchronized void close() {
		data = null;
	}

	@Override
	public String toString() {
		return file.getName();
	}
}
