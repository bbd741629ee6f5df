/*
 * Describes a straight segment from p0 to p1, by default from the origin to (10, 10, 10). It
 * places points by the fraction of the segment's length covered.
 */
package telnoro.paths;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.panels.LinePanel;

public class LinePath extends ShapePath {
	private static final long serialVersionUID = 1L;
	
	// fields
	private Point3d p0;
	private Point3d p1;
	
	public LinePath() { initialize(); }
	
	// life cycle management
	private void initialize() {
		p0 = new Point3d(0, 0, 0);
		p1 = new Point3d(10, 10, 10);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	// path manipulation
	@Override
	public Point3d getPoint(double phase) {
		// t is the distance from p0; for the default segment of length about 17.32, phase 0.5
		// gives t of about 8.66 and the midpoint (5, 5, 5).
		double t = length() * phase;
		
		Vector3d dir = new Vector3d();
		dir.sub(getP1(), getP0());
		dir.normalize();
		dir.scale(t);
		
		Point3d p = new Point3d(getP0());
		p.add(dir);
		
		return p;
	}
	
	@Override
	public double length() {
		return getP1().distance(getP0());
	}
		
	@Override
	protected String getType() { return "Line"; }

	@Override
	protected JPanel createPanel() {
		return new LinePanel(this);
	}
	
	// properties
	public Point3d getP0() { return p0; }
	/**
	 * Copies the coordinates into the existing point instead of keeping the argument, so later
	 * changes to the caller's object do not move this path.
	 */
	public void setP0(Point3d p0) { this.p0.set(p0); }
	public Point3d getP1() { return p1; }
	public void setP1(Point3d p1) { this.p1.set(p1); }
}
