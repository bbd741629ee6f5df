package shapephysics.species;

import iras.astronomy.Beam;

import shape_renderer.points.VolumePoint;

/**
 * A species that emits nothing: its points (ScalePoints) scale the density, temperature and
 * velocity of the other points they share a grid cell with. The system's density, temperature
 * and velocity are read as the factors.
 */
public class ScaleSpecies extends Species {

	private static final long serialVersionUID = 1L;

	/** 0: a point is scaled by every scale point of its cell; 1: once per scale species. */
	private int mode = 1;

	public ScaleSpecies() {
		super();
		setName("Scale");
	}

	@Override
	public double[] getNe(double n, double T) {
		return new double[] { 0, 0, 0 };
	}

	@Override
	public double[][] getCoefficients(Beam template, VolumePoint p, double nn, double ne, double np) {
		return null;
	}

	public int getMode() { return mode; }
	public void setMode(int mode) { this.mode = mode; }
}
