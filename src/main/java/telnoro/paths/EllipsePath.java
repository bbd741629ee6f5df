/*
 * Describes an axis-aligned ellipse in the z = 0 plane with semi-axes a and b, both 10 by default.
 * It gives the ShapePath framework a point for each phase, an approximate length and its own
 * editor panel.
 */
package telnoro.paths;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import telnoro.paths.panels.EllipsePanel;

public class EllipsePath extends ShapePath {
	private static final long serialVersionUID = 1L;
	// fields
	private double a = 10;
	private double b = 10;
	
	public EllipsePath() { initialize(); }
	
	// life cycle management
	private void initialize() {}
	
	@Override
	public void dispose() { super.dispose(); }
	
	// path
	@Override
	public Point3d getPoint(double phase) {
		// Phase 0 to 1 spans one full turn; with a = b = 10, phase 0.25 gives angle π/2 and a
		// point of about (0, 10, 0).
		double angle = phase * 2 * Math.PI;
		
		double x = getA() * Math.cos(angle);
		double y = getB() * Math.sin(angle);
		
		Point3d point = new Point3d(x, y, 0);
		
		return point;
	}
	
	@Override
	public double length() {
		// computes 3 * ((a - b) / (a + b))^2
		double x = 3 * Math.pow((getA() - getB()) / (getA() + getB()), 2);
		
		// approximates circumference
		double c = Math.PI * (getA() + getB()) * (1 + x/(10 + Math.sqrt(4 - x)));
		
		// With a = b = 10 the term x is 0 and c = 20π, about 62.83, which is the exact circle
		// circumference; when a + b is 0 the ratio is 0/0 and the result is NaN.
		return c;
	}
	
	@Override
	protected String getType() { return "Ellipse"; }	

	@Override
	protected JPanel createPanel() {
		return new EllipsePanel(this);
	}
	
	// properties
	public double getA() { return a; }
	public void setA(double a) { this.a = a; }
	public double getB() { return b; }
	public void setB(double b) { this.b = b; }
}
