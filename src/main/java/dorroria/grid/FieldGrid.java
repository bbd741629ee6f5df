package dorroria.grid;

import iras.misc.Range;
import iras.threads.Task;

import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import dorroria.fields.Field;

/**
 * A cubic grid of size^3 cells (world frame, meters) holding the vectors of a {@link Field}.
 * Cells without a value are null. The linear index is x + size * (y + size * z).
 */
public class FieldGrid implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Field field = null;
	private int size = 1;
	/** Lower corner of the grid (meters) */
	private Point3d min = new Point3d();
	/** Cell spacing (meters), the same on every axis */
	private Vector3d dxyz = new Vector3d(1.0, 1.0, 1.0);
	private FieldPoint[] points = null;

	public FieldGrid(Field field, int size)
	{
		this.field = field;
		this.size = Math.max(1, size);
		points = new FieldPoint[this.size * this.size * this.size];
	}

	public Field getField()
	{
		return field;
	}

	/**
	 * Cells per side.
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Cell spacing in meters.
	 */
	public Vector3d getDxyz()
	{
		return dxyz;
	}

	/**
	 * Lower corner of the grid in meters.
	 */
	public Point3d getMin()
	{
		return min;
	}

	/**
	 * Returns the point of a cell, or null for an empty cell or an index outside the grid.
	 */
	public FieldPoint get(int x, int y, int z)
	{
		int i = getLinearIndex(x, y, z);
		if (i < 0 || points == null)
			return null;
		return points[i];
	}

	/**
	 * Puts into index the cell that contains p (meters); the cell may lie outside the grid.
	 */
	public void getIndex(Point3i index, Point3d p)
	{
		index.x = (int) Math.floor((p.x - min.x) / dxyz.x);
		index.y = (int) Math.floor((p.y - min.y) / dxyz.y);
		index.z = (int) Math.floor((p.z - min.z) / dxyz.z);
	}

	public boolean isValid(Point3i index)
	{
		return isValid(index.x, index.y, index.z);
	}

	public boolean isValid(int x, int y, int z)
	{
		return x >= 0 && y >= 0 && z >= 0 && x < size && y < size && z < size;
	}

	/**
	 * The linear index of a cell, -1 outside the grid.
	 */
	public int getLinearIndex(int x, int y, int z)
	{
		if (!isValid(x, y, z))
			return -1;
		return x + size * (y + size * z);
	}

	/**
	 * The cell reflected through the centre of the grid.
	 */
	public Point3i mirrorIndex(Point3i index)
	{
		return new Point3i(size - 1 - index.x, size - 1 - index.y, size - 1 - index.z);
	}

	/**
	 * The cells that hold a value.
	 */
	public ArrayList<FieldPoint> getActiveFieldPoints()
	{
		ArrayList<FieldPoint> list = new ArrayList<FieldPoint>();
		if (points == null)
			return list;
		for (int i = 0; i < points.length; i++)
		{
			if (points[i] != null)
				list.add(points[i]);
		}
		return list;
	}

	/**
	 * Fits the grid around the particles of the system (all systems of the project when system is
	 * null or empty) and fills it: a field carried by particles gets the mean of the particles of
	 * each cell, a field computed from sources gets its value at every cell centre.
	 */
	public void importGridPoints(ShapeParticleSystem system, Task task)
	{
		ArrayList<ShapeParticleSystem> systems = new ArrayList<ShapeParticleSystem>();
		if (system != null && system.size() > 0)
			systems.add(system);
		else
			systems.addAll(Project.instance().getData().getParticleSystems());

		int total = 0;
		for (int i = 0; i < systems.size(); i++)
			total += systems.get(i).size();

		if (task != null)
		{
			task.setName("Importing grid points");
			task.setSteps(total);
		}

		boolean sources = field.isSourceField();
		ArrayList<Point3d> positions = new ArrayList<Point3d>();
		ArrayList<Vector3d> vectors = new ArrayList<Vector3d>();
		ShapeParticle p = new ShapeParticle();

		for (int s = 0; s < systems.size(); s++)
		{
			ShapeParticleSystem sys = systems.get(s);
			Transform3D t = sys.getTransform();
			for (int i = 0; i < sys.size(); i++)
			{
				if (task != null && !task.advance(1))
					return;

				sys.getParticle(i, p);
				if (!sources)
				{
					Vector3d v = field.getVector(p);
					if (v == null)
						continue;
					t.transform(v);
					vectors.add(v);
				}
				Point3d pos = new Point3d(p.getPosition());
				t.transform(pos);
				positions.add(ShapeUnits.worldToMeters(pos.x, pos.y, pos.z));
			}
		}

		fit(positions);
		points = new FieldPoint[size * size * size];

		if (sources)
		{
			for (int z = 0; z < size; z++)
				for (int y = 0; y < size; y++)
					for (int x = 0; x < size; x++)
					{
						FieldPoint fp = createPoint(x, y, z);
						Vector3d v = field.getVector(fp);
						if (v != null)
							fp.setVector(v);
						points[getLinearIndex(x, y, z)] = fp;
					}
			return;
		}

		Point3i index = new Point3i();
		for (int i = 0; i < positions.size(); i++)
		{
			getIndex(index, positions.get(i));
			int li = getLinearIndex(index.x, index.y, index.z);
			if (li < 0)
				continue;
			if (points[li] == null)
				points[li] = createPoint(index.x, index.y, index.z);
			points[li].add(vectors.get(i));
		}
		for (int i = 0; i < points.length; i++)
		{
			if (points[i] != null)
				points[i].average();
		}
	}

	/**
	 * Places the grid as a cube around the points, 5% larger than their widest extent. Without
	 * points the project's image range is used.
	 */
	private void fit(ArrayList<Point3d> positions)
	{
		Point3d lo = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		Point3d hi = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (int i = 0; i < positions.size(); i++)
		{
			Point3d q = positions.get(i);
			lo.set(Math.min(lo.x, q.x), Math.min(lo.y, q.y), Math.min(lo.z, q.z));
			hi.set(Math.max(hi.x, q.x), Math.max(hi.y, q.y), Math.max(hi.z, q.z));
		}
		if (positions.isEmpty())
		{
			Range r = Project.instance().getParameters().imageParam.getMetersRange();
			lo.set(r.getMin());
			hi.set(r.getMax());
		}

		double width = Math.max(hi.x - lo.x, Math.max(hi.y - lo.y, hi.z - lo.z)) * 1.05;
		if (!(width > 0))
			width = 1.0;

		double d = width / size;
		dxyz.set(d, d, d);
		min.set((lo.x + hi.x - width) / 2.0, (lo.y + hi.y - width) / 2.0, (lo.z + hi.z - width) / 2.0);
	}

	/**
	 * A point at the centre of a cell.
	 */
	private FieldPoint createPoint(int x, int y, int z)
	{
		return new FieldPoint(min.x + (x + 0.5) * dxyz.x, min.y + (y + 0.5) * dxyz.y, min.z + (z + 0.5) * dxyz.z);
	}

	public void dispose()
	{
		points = null;
	}
}
