package zenlato.grid;

import iras.grid.IrasGrid;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

/**
 * A cubic grid of hydro cells over a box in meters. Only the cells holding gas exist; they are
 * the active cells.
 */
public class HydroGrid extends IrasGrid<HydroCell> {

	private static final long serialVersionUID = 1L;

	private ArrayList<Point3i> activeCells = new ArrayList<Point3i>();

	public HydroGrid(int size, Point3d min, Point3d max) {
		super();
		initialize(size, min, max);
	}

	/**
	 * The cell at an index, created (and made active) when missing; null outside the grid.
	 */
	public HydroCell create(int x, int y, int z) {
		if (!isValid(x, y, z)) return null;
		HydroCell c = get(x, y, z);
		if (c == null) {
			Point3i i = new Point3i(x, y, z);
			c = new HydroCell(i, getPosition(x, y, z));
			set(x, y, z, c);
			activeCells.add(i);
		}
		return c;
	}

	public HydroCell get(Point3i i) {
		return get(i.x, i.y, i.z);
	}

	public List<Point3i> getActiveCells() {
		return activeCells;
	}

	@Override
	public void dispose() {
		activeCells.clear();
		super.dispose();
	}
}
