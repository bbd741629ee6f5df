// Working replacement of the framework class iras.grid.IrasGrid (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.grid;

import iras.misc.Dimension3d;
import iras.misc.Range;

import java.io.Serializable;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Tuple3d;

/**
 * A cubic grid of size^3 cells over the box [min, max]. Cells are kept sparsely: get() returns
 * null for a cell never set. Indices are not clamped: a point outside the box gives an index
 * outside 0..size-1.
 */
public class IrasGrid<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int size;
	private Point3d min = new Point3d();
	private Point3d max = new Point3d();
	private Dimension3d dxyz = new Dimension3d(0, 0, 0);
	private ConcurrentHashMap<Integer, T> cells = new ConcurrentHashMap<Integer, T>();
	private transient Random random;

	public IrasGrid() {
	}

	public IrasGrid(int size, Point3d min, Point3d max) throws Exception {
		if (size <= 0)
			throw new IllegalArgumentException("Grid size must be positive: " + size);
		initialize(size, min, max);
	}

	protected void initialize(int size, Point3d min, Point3d max) {
		this.size = size;
		this.min = new Point3d(min);
		this.max = new Point3d(max);
		dxyz = new Dimension3d((max.x - min.x) / size, (max.y - min.y) / size, (max.z - min.z) / size);
		cells.clear();
	}

	public int getSize() {
		return size;
	}

	public boolean isValid(int x, int y, int z) {
		return x >= 0 && y >= 0 && z >= 0 && x < size && y < size && z < size;
	}

	public T get(int x, int y, int z) {
		if (!isValid(x, y, z))
			return null;
		return cells.get(key(x, y, z));
	}

	public T get(Point3i i) {
		return get(i.x, i.y, i.z);
	}

	public void set(int x, int y, int z, T cell) {
		if (!isValid(x, y, z))
			return;
		if (cell == null)
			cells.remove(key(x, y, z));
		else
			cells.put(key(x, y, z), cell);
	}

	private int key(int x, int y, int z) {
		return x + size * (y + size * z);
	}

	/**
	 * @return the index of the cell holding the point
	 */
	public Point3i getIndex(Tuple3d p) {
		return new Point3i(index(p.x, min.x, dxyz.x), index(p.y, min.y, dxyz.y), index(p.z, min.z, dxyz.z));
	}

	private static int index(double v, double min, double d) {
		return d == 0 ? 0 : (int) Math.floor((v - min) / d);
	}

	/**
	 * @return the (x, y) index of a column (0 .. size*size-1; x runs fastest), null outside
	 */
	public Point2i getIndex2D(int column) {
		if (column < 0 || column >= size * size)
			return null;
		return new Point2i(column % size, column / size);
	}

	/**
	 * Moves the point randomly by up to half the given fractions of a cell each way.
	 */
	public void jitter(Point3d p, double fx, double fy, double fz) {
		if (random == null)
			random = new Random();
		p.x += (random.nextDouble() - 0.5) * fx * dxyz.x;
		p.y += (random.nextDouble() - 0.5) * fy * dxyz.y;
		p.z += (random.nextDouble() - 0.5) * fz * dxyz.z;
	}

	/**
	 * @return the size of one cell
	 */
	public Dimension3d getDxyz() {
		return new Dimension3d(dxyz.x, dxyz.y, dxyz.z);
	}

	/**
	 * @return the centre of a cell
	 */
	public Point3d getPosition(int x, int y, int z) {
		return new Point3d(min.x + (x + 0.5) * dxyz.x, min.y + (y + 0.5) * dxyz.y, min.z + (z + 0.5) * dxyz.z);
	}

	/**
	 * @return the bounds of a cell
	 */
	public Range getRange(int x, int y, int z) {
		Point3d a = new Point3d(min.x + x * dxyz.x, min.y + y * dxyz.y, min.z + z * dxyz.z);
		Point3d b = new Point3d(a.x + dxyz.x, a.y + dxyz.y, a.z + dxyz.z);
		return new Range(a, b);
	}

	/**
	 * @return the bounds of the grid
	 */
	public Range getRange() {
		return new Range(new Point3d(min), new Point3d(max));
	}

	public void dispose() {
		cells.clear();
	}
}
