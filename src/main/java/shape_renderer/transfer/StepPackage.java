package shape_renderer.transfer;

import javax.vecmath.Point2i;
import javax.vecmath.Vector3d;

/**
 * The state of one ray march: its pixel, direction, step and the beam being integrated.
 */
public class StepPackage {

	private Point2i pixel = new Point2i();
	private Vector3d dir = new Vector3d();
	private double ds = 0;
	private ShapeBeam beam = null;

	public StepPackage() {
	}

	public void setPixel(int x, int y) { pixel.set(x, y); }
	public Point2i getPixel() { return pixel; }
	public void setDir(Vector3d dir) { this.dir.set(dir); }
	public Vector3d getDir() { return dir; }
	public void setDs(double ds) { this.ds = ds; }
	public double getDs() { return ds; }
	public void setBeam(ShapeBeam beam) { this.beam = beam; }
	public ShapeBeam getBeam() { return beam; }
}
