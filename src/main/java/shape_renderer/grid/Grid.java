package shape_renderer.grid;

import iras.astronomy.Beam;
import iras.grid.IrasGrid;
import iras.misc.Dimension3d;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

/**
 * Cubic grid of cells over the image box taken in the world frame (meters), which the grid kernels
 * render from by casting rays from the current view through it, so that a grid can be drawn again
 * from other view angles. Points arrive in the world frame; emitters arrive turned into the camera
 * frame of the grid's creation and are turned back here. Source points are kept apart.
 */
public class Grid extends IrasGrid<Cell> {

	private static final long serialVersionUID = 1L;

	private ArrayList<SourcePoint> sources = new ArrayList<SourcePoint>();
	private ArrayList<Point3i> activeCells = new ArrayList<Point3i>();
	private transient Transform3D toWorld;
	private int numPoints = 0;
	private int rejected = 0;

	/**
	 * @param size cells per side
	 * @param range the box in meters
	 * @param border extra cells added on every side of the box
	 * @param template the beam whose bands the cells' points are rendered in
	 */
	public Grid(int size, Range range, int border, Beam template) {
		super();
		Point3d min = new Point3d(range.getMin());
		Point3d max = new Point3d(range.getMax());
		if (border > 0) {
			Vector3d cell = new Vector3d(max);
			cell.sub(min);
			cell.scale((double) border / size);
			min.sub(cell);
			max.add(cell);
			size += 2 * border;
		}
		initialize(size, min, max);
		Cell.setTemplate(template);
		toWorld = Renderer.getCameraTransform();
		toWorld.invert();
	}

	/**
	 * Adds a point: a source (turned into the world frame) to the sources; any other point to the
	 * cell holding its centre, or, when its box is wider than a cell, to every cell the box
	 * covers with its weight scaled by the part of that cell it covers. Returns false when it lies
	 * outside the grid.
	 */
	public synchronized boolean add(VolumePoint p) {
		if (p instanceof SourcePoint) {
			Point3d pos = new Point3d(p.getPosition());
			toWorld.transform(pos);
			p.setPosition(pos);
			sources.add((SourcePoint) p);
			return true;
		}
		Dimension3d d = p.getDxyz();
		Dimension3d cell = getDxyz();
		Point3d pos = p.getPosition();
		if (d.x <= 1.5 * cell.x && d.y <= 1.5 * cell.y && d.z <= 1.5 * cell.z) {
			Point3i i = getIndex(pos);
			if (!isValid(i.x, i.y, i.z)) {
				rejected++;
				return false;
			}
			getCell(i).add(p);
			numPoints++;
			return true;
		}
		Point3d min = new Point3d(pos.x - d.x / 2, pos.y - d.y / 2, pos.z - d.z / 2);
		Point3d max = new Point3d(pos.x + d.x / 2, pos.y + d.y / 2, pos.z + d.z / 2);
		Point3i i0 = getIndex(min);
		Point3i i1 = getIndex(max);
		int s = getSize() - 1;
		i0.set(Math.max(i0.x, 0), Math.max(i0.y, 0), Math.max(i0.z, 0));
		i1.set(Math.min(i1.x, s), Math.min(i1.y, s), Math.min(i1.z, s));
		double cellVolume = cell.x * cell.y * cell.z;
		boolean added = false;
		for (int x = i0.x; x <= i1.x; x++) {
			for (int y = i0.y; y <= i1.y; y++) {
				for (int z = i0.z; z <= i1.z; z++) {
					Range r = getRange(x, y, z);
					double f = overlap(r.xMin(), r.xMax(), min.x, max.x) * overlap(r.yMin(), r.yMax(), min.y, max.y)
							* overlap(r.getMin().z, r.getMax().z, min.z, max.z) / cellVolume;
					if (f <= 1e-9) continue;
					VolumePoint c = (p instanceof shape_renderer.points.ScalePoint)
							? new shape_renderer.points.ScalePoint(p) : new VolumePoint(p);
					c.setPosition(getPosition(x, y, z));
					c.setDxyz(cell);
					c.setWeight(p.getWeight() * Math.min(f, 1.0));
					getCell(new Point3i(x, y, z)).add(c);
					numPoints++;
					added = true;
				}
			}
		}
		if (!added) rejected++;
		p.dispose();
		return added;
	}

	private static double overlap(double a0, double a1, double b0, double b1) {
		return Math.max(0, Math.min(a1, b1) - Math.max(a0, b0));
	}

	private Cell getCell(Point3i i) {
		Cell c = get(i.x, i.y, i.z);
		if (c == null) {
			c = new Cell();
			set(i.x, i.y, i.z, c);
			activeCells.add(new Point3i(i));
		}
		return c;
	}

	public Cell get(Point3i i) {
		if (!isValid(i.x, i.y, i.z)) return null;
		return get(i.x, i.y, i.z);
	}

	/**
	 * Moves p at random within the render jitter (a fraction of a cell) of the project.
	 */
	public void jitter(Point3d p) {
		double j = Project.instance().getParameters().renderParam.getJitter();
		if (j > 0) jitter(p, j, j, j);
	}

	public ArrayList<SourcePoint> getSources() {
		return sources;
	}

	public ArrayList<Point3i> getActiveCells() {
		return activeCells;
	}

	public void printStatistics() {
		System.out.println("Grid: " + getSize() + "^3 cells, " + activeCells.size() + " active, " + numPoints
				+ " points, " + rejected + " outside, " + sources.size() + " sources");
	}

	@Override
	public void dispose() {
		for (int i = 0; i < activeCells.size(); i++) {
			Cell c = get(activeCells.get(i));
			if (c != null) c.dispose();
		}
		activeCells.clear();
		sources.clear();
		super.dispose();
	}
}
