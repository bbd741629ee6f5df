package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;

import telnoro.ShapeUnits;

/**
 * The window of the world that is rendered (world units): centre (x, y) and half-widths xRange,
 * yRange (image plane) and zRange (depth, centred on 0), plus the seeing (smoothing) sizes.
 */
public class ImageParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private double x = 0;
	private double y = 0;
	private double xRange = 0;
	private double yRange = 0;
	private double zRange = 0;
	private double seeingH = 0;
	private double seeingV = 0;

	public ImageParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		x = 0;
		y = 0;
		xRange = 100;
		yRange = 100;
		zRange = 100;
		seeingH = 0;
		seeingV = 0;
	}

	public void copy(Parameters p) {
		if (!(p instanceof ImageParameters))
			return;
		ImageParameters c = (ImageParameters) p;
		x = c.x;
		y = c.y;
		xRange = c.xRange;
		yRange = c.yRange;
		zRange = c.zRange;
		seeingH = c.seeingH;
		seeingV = c.seeingV;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}

	/** A new range (world units) of the rendered window; callers may change it */
	public Range getRange() {
		return new Range(x - xRange, x + xRange, y - yRange, y + yRange, -zRange, zRange);
	}

	/** The rendered window in meters (a new range) */
	public Range getMetersRange() {
		Range r = getRange();
		ShapeUnits.worldToMeters(r);
		return r;
	}

	public double getX() { return x; }
	public void setX(double x) { this.x = x; }

	public double getY() { return y; }
	public void setY(double y) { this.y = y; }

	public double getXRange() { return xRange; }
	public void setXRange(double xRange) { this.xRange = xRange; }

	public double getYRange() { return yRange; }
	public void setYRange(double yRange) { this.yRange = yRange; }

	public double getZRange() { return zRange; }
	public void setZRange(double zRange) { this.zRange = zRange; }

	public double getSeeingH() { return seeingH; }
	public void setSeeingH(double seeingH) { this.seeingH = seeingH; }

	public double getSeeingV() { return seeingV; }
	public void setSeeingV(double seeingV) { this.seeingV = seeingV; }
}
