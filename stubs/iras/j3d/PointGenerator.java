// Working replacement of the framework class iras.j3d.PointGenerator (the framework is not available here):
// only the members the program calls (its nested IntersectionPoint), written from its callers.
package iras.j3d;

import iras.j3d.shapes.geometry.J3DFace;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

/**
 * Points generated in a grid from a mesh.
 */
public class PointGenerator
{
	/**
	 * A point of a grid column: where a ray along +z met a face of the mesh, or a cell sample,
	 * with its cell index and a weight. Points are ordered along the ray (by z).
	 */
	public static class IntersectionPoint implements Comparable<IntersectionPoint>
	{
		private Point3i index = new Point3i();
		private Point3d intersectionPoint = new Point3d();
		private boolean surface = false;
		private double weight = 1.0;
		private J3DFace face = null;

		public IntersectionPoint()
		{
		}

		public Point3i getIndex() { return index; }

		public void setIndex(Point3i index) { this.index = new Point3i(index); }

		public Point3d getIntersectionPoint() { return intersectionPoint; }

		public void setIntersectionPoint(Point3d p) { intersectionPoint = new Point3d(p); }

		public boolean isSurface() { return surface; }

		public void setSurface(boolean surface) { this.surface = surface; }

		public double getWeight() { return weight; }

		public void setWeight(double weight) { this.weight = weight; }

		public J3DFace getFace() { return face; }

		public void setFace(J3DFace face) { this.face = face; }

		public int compareTo(IntersectionPoint o)
		{
			return Double.compare(intersectionPoint.z, o.intersectionPoint.z);
		}
	}
}
