package dorroria.interpolators;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.LinearInterpolator;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;

/**
 * Field vectors between the cells of a {@link FieldGrid}.
 */
public class FieldInterpolator
{
	private FieldInterpolator()
	{
	}

	/**
	 * Returns the field at p (meters): tri-linear between the cell centres for a
	 * LinearInterpolator (empty cells left out of the weights), otherwise the vector of the cell
	 * that contains p. Outside the grid or in an empty cell the vector is zero.
	 */
	public static Vector3d interpolate(FieldGrid grid, Point3d p, Interpolator interpolator)
	{
		Vector3d result = new Vector3d();
		if (grid == null || p == null)
			return result;

		if (!(interpolator instanceof LinearInterpolator))
		{
			Point3i index = new Point3i();
			grid.getIndex(index, p);
			FieldPoint fp = grid.get(index.x, index.y, index.z);
			if (fp != null)
				result.set(fp.getVector());
			return result;
		}

		// position in cell-centre units
		Vector3d d = grid.getDxyz();
		Point3d min = grid.getMin();
		double fx = (p.x - min.x) / d.x - 0.5;
		double fy = (p.y - min.y) / d.y - 0.5;
		double fz = (p.z - min.z) / d.z - 0.5;
		int x0 = (int) Math.floor(fx);
		int y0 = (int) Math.floor(fy);
		int z0 = (int) Math.floor(fz);
		double tx = fx - x0;
		double ty = fy - y0;
		double tz = fz - z0;

		double weight = 0.0;
		for (int k = 0; k <= 1; k++)
			for (int j = 0; j <= 1; j++)
				for (int i = 0; i <= 1; i++)
				{
					FieldPoint fp = grid.get(x0 + i, y0 + j, z0 + k);
					if (fp == null)
						continue;
					double w = (i == 0 ? 1 - tx : tx) * (j == 0 ? 1 - ty : ty) * (k == 0 ? 1 - tz : tz);
					result.scaleAdd(w, fp.getVector(), result);
					weight += w;
				}

		if (weight > 0)
			result.scale(1.0 / weight);
		return result;
	}
}
