package shape_renderer.transfer;

import iras.astronomy.Beam;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A beam that also collects the colours of the points it passed, for the colour images.
 */
public class ShapeBeam extends Beam {

	private static final long serialVersionUID = 1L;

	private double r = 0;
	private double g = 0;
	private double b = 0;

	public ShapeBeam(Point3d origin, Vector3d dir, double minW, double maxW, int numBands) {
		super(origin, dir, minW, maxW, numBands);
	}

	public ShapeBeam(Beam beam) {
		super(beam);
		if (beam instanceof ShapeBeam) {
			ShapeBeam s = (ShapeBeam) beam;
			r = s.r;
			g = s.g;
			b = s.b;
		}
	}

	public void addColor(double r, double g, double b) {
		this.r += r;
		this.g += g;
		this.b += b;
	}

	/**
	 * The collected colour scaled so that its largest component is 1 (black if none).
	 */
	public double[] getColor() {
		double max = Math.max(r, Math.max(g, b));
		if (max <= 0) return new double[] { 0, 0, 0 };
		return new double[] { r / max, g / max, b / max };
	}
}
