package shapephysics.species;

import iras.astronomy.Beam;

import shape_renderer.points.VolumePoint;

/**
 * The species of a system that has none: it emits in every band in proportion to its number
 * density and neither absorbs nor scatters, so images show column density.
 */
public class DefaultSpecies extends Species {

	private static final long serialVersionUID = 1L;

	private static DefaultSpecies ref = null;

	private DefaultSpecies() {
		super();
		setName("Default");
	}

	public static DefaultSpecies instance() {
		if (ref == null) {
			ref = new DefaultSpecies();
		}
		return ref;
	}

	@Override
	public double[] getNe(double n, double T) {
		return new double[] { n, 0, 0 };
	}

	@Override
	public double[][] getCoefficients(Beam template, VolumePoint p, double nn, double ne, double np) {
		if (isDisabled()) {
			return null;
		}
		double[] j = new double[template.numBands()];
		java.util.Arrays.fill(j, nn);
		return new double[][] { j };
	}

	/**
	 * A deserialized default species is the shared one.
	 */
	protected Object readResolve() throws java.io.ObjectStreamException {
		super.readResolve();
		return instance();
	}
}
