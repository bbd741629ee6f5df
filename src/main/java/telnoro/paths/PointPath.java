/*
 * Describes a polyline through an ordered list of points, measured as the sum of the straight
 * distances between neighbouring points. getPoint walks the segments to the one that holds the
 * requested fraction of that total and interpolates inside it. add, remove, clear and get edit the
 * list directly, and dispose empties it.
 */
package telnoro.paths;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.panels.PointPanel;

public class PointPath extends ShapePath {
	private static final long serialVersionUID = 1L;
	
	// fields
	private ArrayList<Point3d> points = null;
	
	public PointPath() { initialize(); }
	
	// life cycle management
	private void initialize() {
		points = new ArrayList<Point3d>();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		clear();
	}
	
	// path
	@Override
	public Point3d getPoint(double phase) {
		// A null or empty list has no position, so the origin is returned.
		if((getPoints() == null) || (getPoints().isEmpty()))
			return new Point3d(0, 0, 0);
		
		// Points (0,0,0), (10,0,0) and (10,10,0) give a length of 20; phase 0.75 sets the target
		// to 15. The loop stops on the second segment with traversed at 20, and the point 5 along
		// that segment is (10, 5, 0).
		double target = length() * phase;
		double traversed = 0;
		
		Point3d p0 = getPoints().get(0);
		Point3d p1 = null;
		for(int i = 1; i < getPoints().size(); i++) {
			p1 = getPoints().get(i);
			traversed += p1.distance(p0);
			
			// The test is strictly greater, so a target that falls exactly on a vertex moves on to
			// the next segment at offset 0.
			if(traversed > target)
				break;
			
			p0 = p1;
		}
		
		// single point, or the end of the path was reached
		if((p1 == null) || (p1.distance(p0) == 0))
			return new Point3d(p0);
		
		// Backs out the last segment so that traversed becomes the distance at which segment p0 to
		// p1 starts, then turns it into the target's offset within that segment.
		traversed -= p1.distance(p0);
		traversed = target - traversed;
		
		Vector3d dir = new Vector3d();
		dir.sub(p1, p0);
		dir.normalize();
		dir.scale(traversed);
		
		Point3d p = new Point3d(p0);
		p.add(dir);
		
		return p;		
	}
	
	public int getSize() {
		return getPoints().size();
	}
	
	@Override
	public double length() {
		if((getPoints() == null) || (getPoints().isEmpty()))
			return 0;
		
		Point3d p0 = getPoints().get(0);
		Point3d p = null;
		double total = 0;
		for(int i = 1; i < getPoints().size(); i++) {
			p = getPoints().get(i);
			total += p.distance(p0);
			p0 = p;
		}
		
		return total;
	}
	
	public void add(Point3d point) {
		getPoints().add(point);
	}
	
	/**
	 * Removes the first point whose coordinates equal the argument's, since Point3d compares by
	 * value.
	 */
	public void remove(Point3d point) {
		getPoints().remove(point);
	}
	
	public void clear() {
		getPoints().clear();
	}
	
	/**
	 * Returns null instead of throwing when the index is outside the list.
	 */
	public Point3d get(int index) {
		try { Point3d p = getPoints().get(index); return p; }
		catch(Exception e) { return null; }
	}

	@Override
	protected String getType() { return "Point"; }

	@Override
	protected JPanel createPanel() {
		return new PointPanel(this);
	}
	
	// properties
	public void setPoints(ArrayList<Point3d> points) { this.points = points; }
	public ArrayList<Point3d> getPoints() { return points; }
}
