package shapephysics.species;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineData;

import shape_renderer.points.VolumePoint;

import shapephysics.species.molecular.MoleculeFactory;

/**
 * A species radiating in the lines of its line list. Each line puts its spontaneous emission
 * (A_ki h nu / 4 pi per atom, neutral or ionized) into the band holding its wavelength, spread
 * over the band's frequency width.
 */
public class AtomicSpecies extends Species {

	private static final long serialVersionUID = 1L;
	private static final double C = 2.99792458e8;

	/** Wavelengths (m) and Einstein A coefficients (1/s) of the first Balmer lines of hydrogen. */
	private static final double[][] BALMER = { { 656.28e-9, 4.41e7 }, { 486.13e-9, 8.42e6 }, { 434.05e-9, 2.53e6 },
			{ 410.17e-9, 9.73e5 } };

	private LineData data = null;

	/**
	 * A species with the Balmer lines of hydrogen.
	 */
	public AtomicSpecies() {
		super();
		data = new LineData();
		for (int i = 0; i < BALMER.length; i++) data.addTransition(new AtomicLine(BALMER[i][0], BALMER[i][1]));
	}

	public AtomicSpecies(String name, LineData data) {
		super();
		setName(name);
		this.data = data;
	}

	@Override
	public double[][] getCoefficients(Beam template, VolumePoint p, double nn, double ne, double np) {
		if (isDisabled() || data == null) {
			return null;
		}
		double[] table = getTable(template);
		double[] j = new double[table.length];
		for (int i = 0; i < j.length; i++) j[i] = (nn + np) * table[i];
		return new double[][] { j };
	}

	/**
	 * Emission per band and atom for the template, kept by the MoleculeFactory until the
	 * next render resets it.
	 */
	private double[] getTable(Beam template) {
		MoleculeFactory factory = MoleculeFactory.instance();
		synchronized (factory) {
			double[] table = factory.get(this);
			if (table != null && table.length == template.numBands()) return table;
			Band[] bands = template.getBands();
			table = new double[bands.length];
			for (int i = 0; i < data.numTransitions(); i++) {
				AtomicLine line = data.getTransition(i);
				if (line == null) continue;
				int b = template.getBandIndex(line.getW());
				if (b < 0) continue;
				double e = line.getAki() * H * C / line.getW() / (4 * Math.PI);
				double dv = bands[b].getFreqWidth();
				table[b] += (dv > 0) ? e / dv : e;
			}
			factory.put(this, table);
			return table;
		}
	}

	public LineData getData() { return data; }
	public void setData(LineData data) { this.data = data; }
}
