package shape_renderer.points;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.BlackBody;

/**
 * An emitter (star) placed in the grid. Its emission is a black body of its temperature; the
 * weight set by the kernel carries the emitting area.
 */
public class SourcePoint extends VolumePoint {

	private static final long serialVersionUID = 1L;

	private boolean render = true;
	private double scale = 1.0;
	private double radius = 0.0;

	public SourcePoint() {
		super();
	}

	/**
	 * Emission per band and unit length: B(lambda, T) times the scale over one step ds, so that a
	 * step of length ds through the source adds B times the scale (times the weight).
	 */
	public double[] calculateJ(Beam template, double ds) {
		Band[] bands = template.getBands();
		double[] jj = new double[bands.length];
		BlackBody bb = new BlackBody(getTemperature());
		for (int i = 0; i < bands.length; i++) {
			jj[i] = bb.getValue(bands[i].getWavelength()) * scale / ds;
		}
		return jj;
	}

	public boolean isRender() { return render; }
	public void setRender(boolean render) { this.render = render; }
	public double getScale() { return scale; }
	public void setScale(double scale) { this.scale = scale; }
	public double getRadius() { return radius; }
	public void setRadius(double radius) { this.radius = radius; }
}
