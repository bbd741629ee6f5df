// Working replacement of the framework class iras.j3d.Volumes (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import iras.j3d.shapes.geometry.J3DPlane;
import iras.misc.Range;

import javax.vecmath.Point3d;

/**
 * Volumes of cut boxes.
 */
public final class Volumes
{
	private Volumes()
	{
	}

	/**
	 * The volume of the part of the box on the side of the plane its normal points to, estimated
	 * from the centres of an n x n x n grid of cells.
	 */
	public static double volume(Range box, J3DPlane plane, int n)
	{
		if (n <= 0)
			return 0;
		double w = box.getWidth(), h = box.getHeight(), d = box.getDepth();
		Point3d min = box.getMin();
		Point3d p = new Point3d();
		int inside = 0;
		for (int i = 0; i < n; i++)
		{
			p.x = min.x + (i + 0.5) * w / n;
			for (int j = 0; j < n; j++)
			{
				p.y = min.y + (j + 0.5) * h / n;
				for (int k = 0; k < n; k++)
				{
					p.z = min.z + (k + 0.5) * d / n;
					if (plane.distance(p) >= 0)
						inside++;
				}
			}
		}
		return w * h * d * inside / ((double)n * n * n);
	}
}
