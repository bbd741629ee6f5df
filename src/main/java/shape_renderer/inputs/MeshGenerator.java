/*
 * Builds, for each (x, y) column of a grid with getSize() cells per axis, the list of cells that
 * lie inside a triangle mesh, each with a weight. The constructor sorts every triangle into the
 * columns its bounding box covers. get(x, y) then casts a +z ray through that column's triangles,
 * sorts the hits and pairs them as entry and exit, then emits the cells from entry to exit. Cells
 * strictly between get weight 1, while the entry and exit cells get the share of cell volume cut
 * by the hit triangle's plane.
 */
package shape_renderer.inputs;

import iras.grid.IrasGrid;
import iras.j3d.PointGenerator.IntersectionPoint;
import iras.j3d.Volumes;
import iras.j3d.shapes.geometry.J3DFace;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Dimension3d;
import iras.misc.Range;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

public class MeshGenerator {
	
	private static final long serialVersionUID = 1L;
	private J3DGeometry geo;
	private IrasGrid grid;
	/**
	 * Grid-index bounds of the whole geometry, swapped per axis in initialize so min <= max;
	 * get(x, y) returns nothing for columns outside them.
	 */
	private Point3i iMin = new Point3i();
	private Point3i iMax = new Point3i();

	/**
	 * One bucket of faces per (x, y) column, left null where no triangle's bounding box reaches.
	 */
	private ArrayList[][] faceArray;

	/**
	 * Volume of one grid cell, the divisor of every entry and exit cell weight.
	 */
	private double cellVolume = 0.0;
	/**
	 * Ray direction (+z), used to orient the entry and exit planes.
	 */
	private Vector3d dir = new Vector3d(0,0,1);
	
	public MeshGenerator(J3DGeometry geo, IrasGrid grid) {
		this.geo = geo;
		this.grid = grid;
		initialize();
	}

	private void initialize() {
		Range geoRange = geo.getRange();
		iMin.set( grid.getIndex(geoRange.getMin()) );
		iMax.set( grid.getIndex(geoRange.getMax()) );
		// Index lookups of the bounding box corners may come back reversed on an axis, so each
		// axis is swapped to keep iMin <= iMax.
		if (iMin.x > iMax.x) { int t = iMin.x; iMin.x = iMax.x; iMax.x = t; }
		if (iMin.y > iMax.y) { int t = iMin.y; iMin.y = iMax.y; iMax.y = t; }
		if (iMin.z > iMax.z) { int t = iMin.z; iMin.z = iMax.z; iMax.z = t; }

		ArrayList<J3DTriangle> tris = geo.getTriangles();
		faceArray = new ArrayList[grid.getSize()][grid.getSize()];
		for (int i=0; i<tris.size(); i++) {
			J3DFace tri = tris.get(i);
			Range range = tri.getRange();
			Point3i minIndex = grid.getIndex( range.getMin() );
			Point3i maxIndex = grid.getIndex( range.getMax() );
			// A triangle goes into every column its bounding box covers, clamped to [0, size-1];
			// e.g. x indices 3..5 and y 7..7 put it in buckets (3,7), (4,7) and (5,7), and columns
			// its ray misses get no hit from it.
			int minX = Math.min(minIndex.x, maxIndex.x);
			int minY = Math.min(minIndex.y, maxIndex.y);
			int maxX = Math.max(minIndex.x, maxIndex.x);
			int maxY = Math.max(minIndex.y, maxIndex.y);
			minX = Math.max(0, minX);
			minY = Math.max(0, minY);
			maxX = Math.min(maxX, grid.getSize()-1);
			maxY = Math.min(maxY, grid.getSize()-1);

			for (int x=minX; x<=maxX; x++) {
				for (int y=minY; y<=maxY; y++) {
					if ( faceArray[x][y] == null ) {
						faceArray[x][y] = new ArrayList<J3DFace>();
					}
					faceArray[x][y].add(tri);
				}
			}
		}

		Dimension3d dxyz = grid.getDxyz();
		cellVolume = dxyz.volume();
	}
	
	/**
	 * Empties every bucket and drops the geometry; the grid and bucket array stay, so a later
	 * get(x, y) finds empty lists and returns no points.
	 */
	public void dispose() {
		geo = null;
		for (int x=0; x<grid.getSize(); x++) {
			for (int y=0; y<grid.getSize(); y++) {
				if ( faceArray[x][y] != null) {
					faceArray[x][y].clear();
				}
			}
		}
	}

	/**
	 * Returns an empty list when the column is outside the geometry bounds, has no faces or no
	 * hits, or has an odd hit count that cannot be paired.
	 */
	public ArrayList<IntersectionPoint> get(int x, int y) {
		ArrayList<IntersectionPoint> pList = new ArrayList<IntersectionPoint>();
		if ( !inRange(x,y) ) {
			return pList;
		}
		ArrayList<J3DFace> faces = faceArray[x][y];
		if (faces == null) {
			return pList;
		}
		ArrayList<IntersectionPoint> nList = get(x,y,faces, grid);
		if (nList.size() <= 0) {
			return pList;
		}
		// Pairing below takes sorted elements 0-1, 2-3 and so on as entry and exit; e.g. hits in
		// cells z=2, 5, 8 and 9 give spans 2..5 and 8..9.
		Collections.sort(nList);

		Point3i index = new Point3i(x,y,0);
		if (nList.size() % 2 != 0) {
			System.out.println("Uneven number of intersection points");
			return pList;
		}
		else {
			for (int i=0; i< nList.size()-1; i+=2) {
				IntersectionPoint p1 = nList.get(i);
				IntersectionPoint p2 = nList.get(i+1);
				int z1 = p1.getIndex().z;
				int z2 = p2.getIndex().z;

				// Only cells inside the grid are visited; z1 and z2 stay the real entry and exit
				// cells, so a cell whose boundary lies outside the grid keeps its full weight.
				for (int z=Math.max(z1, 0); z<=Math.min(z2, grid.getSize() - 1); z++) {
					index.z = z;
					Point3d point = grid.getPosition(index.x, index.y, index.z);
					IntersectionPoint iPoint = new IntersectionPoint();
					iPoint.setIndex(index);
					iPoint.setIntersectionPoint(point);
					iPoint.setSurface(false);
					iPoint.setWeight(1.0);

					// Cells strictly between entry and exit are fully inside and are added with
					// weight 1 and no further check.
					if (z != z1 && z != z2) {
						pList.add(iPoint);
					}
					else {
						double v1 = 0;
						double v2 = 0;

						Point3i pIndex;

						if (z == z1) {
							pIndex = p1.getIndex();
							Range cellRange = grid.getRange(pIndex.x, pIndex.y, pIndex.z);
							iPoint.setSurface(true);

							// A hit without a face counts the whole cell as inside.
							if ( p1.getFace() == null ) {
								v1 = cellVolume;
							}
							else {
								J3DPlane plane = p1.getFace().getPlane();
								Vector3d norm = plane.getNormal();
								// The entry plane is flipped so its normal is within 90 degrees of
								// +z, the exit plane the opposite way, so both normals face the
								// inside of the span.
								if ( norm.angle(dir) > Math.toRadians(90) ) {
									plane.flip();
								}
								// The volume returned for the cell cut by the oriented plane
								// becomes the weight v1 / cellVolume, e.g. 0.3 over a volume of
								// 1.0 gives 0.3.
								v1 = Volumes.volume( cellRange, plane, 50);
							}
						}

						if (z == z2) {
							pIndex = p2.getIndex();
							Range cellRange = grid.getRange(pIndex.x, pIndex.y, pIndex.z);
							iPoint.setSurface(true);

							if ( p2.getFace() == null ) {
								v2 = cellVolume;
							}
							else {
								J3DPlane plane = p2.getFace().getPlane();
								Vector3d norm = plane.getNormal();
								if ( norm.angle(dir) < Math.toRadians(90) ) {
									plane.flip();
								}
								v2 = Volumes.volume( cellRange, plane, 50);
							}
						}

						// When entry and exit share a cell, the weight is the overlap of the two
						// partial fractions. For example, volume 1, v1 0.7 and v2 0.5 give
						// 0.7 + 0.5 - 1 = 0.2.
						if ( z1 == z2 ) {
							// The shared cell takes the entry hit's position instead of the cell
							// position.
							iPoint.setIntersectionPoint( p1.getIntersectionPoint() );
							iPoint.setWeight( (v1 + v2 - cellVolume) / cellVolume);
							iPoint.setSurface(true);
						}
						else if (z == z1) {
							iPoint.setWeight(v1 / cellVolume);
						}
						else if (z == z2) {
							iPoint.setWeight(v2 / cellVolume);
						}
						else {
							iPoint.setWeight(1.0);							
						}

						// Entry and exit cells are kept only with a finite positive weight and a
						// position inside the grid range; a zero cell volume gives infinite or NaN
						// weights, and both fail this test.
						Range gridRange = grid.getRange();
						if ( !Double.isInfinite(iPoint.getWeight()) &&
								iPoint.getWeight() > 0 && 
								gridRange.inRange(iPoint.getIntersectionPoint()) ) {
							pList.add( iPoint );
						}
					}
				}
			}
		}

		return pList;
	}

	/**
	 * Casts a +z ray from the cell position at z index -1 through the column's faces and records
	 * each hit with its cell index and face.
	 */
	private ArrayList<IntersectionPoint> get(int x, int y, ArrayList<J3DFace> faces, IrasGrid grid) {
		Vector3d vec = new Vector3d(0,0,1);
		Point3i pI = new Point3i(x, y, -1);
		ArrayList<IntersectionPoint> iList = new ArrayList<IntersectionPoint>();
		
		Point3d point = grid.getPosition(pI.x, pI.y, pI.z);
		// The start is nudged by 0.0001 in x and y, so the ray is less likely to pass exactly
		// through an edge or vertex shared by triangles.
		grid.jitter(point, 0.0001, 0.0001, 0);
		
		for (int i=0; i<faces.size(); i++) {
			J3DFace face = faces.get(i);
			Point3d iPoint = face.intersection(point,vec);

			if ( iPoint != null ) {
				IntersectionPoint interPoint = new IntersectionPoint();
				Point3i index = grid.getIndex(iPoint);
				// pI is overwritten with each hit's index and copied, so every hit owns its own
				// Point3i.
				pI.set(index);
				interPoint.setIndex( new Point3i(pI) );
				interPoint.setIntersectionPoint(iPoint);
				interPoint.setFace(face);
				iList.add(interPoint);
			}
		}

		// With an odd count, later hits in the same cell as an earlier hit are removed, and j--
		// keeps the scan in place after each removal; the count can still be odd, which get(x, y)
		// then rejects.
		if ( iList.size() % 2 != 0 ) {
			for (int i=0; i<iList.size(); i++) {
				Point3i index = iList.get(i).getIndex();
				for (int j=i+1; j<iList.size(); j++) {
					Point3i index2 = iList.get(j).getIndex();
					if ( index.equals(index2) ) {
						iList.remove(j--);
					}
				}
			}
		}

		return iList;
	}

	/**
	 * Checks against the geometry's index bounds, not the grid size.
	 */
	private boolean inRange(int x, int y) {
		if (iMin.x <= x && x <= iMax.x &&
				iMin.y <= y && y <= iMax.y) {
			return true;
		}
		return false;
	}
}
