package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Finds the band a band's centre wavelength moves into when Doppler shifted, for the bands of a
 * render (the same layout as the template beam).
 */
public class WavelengthLookupTable {

	private final Beam beam;
	private final double[] wavelengths;

	public WavelengthLookupTable(double minW, double maxW, int numBands) {
		beam = new Beam(new Point3d(), new Vector3d(0, 0, 1), minW, maxW, numBands);
		Band[] bands = beam.getBands();
		wavelengths = new double[bands.length];
		for (int i = 0; i < bands.length; i++) wavelengths[i] = bands[i].getWavelength();
	}

	/**
	 * The band the centre of band b0 is seen in at line-of-sight velocity vrel (km/s, positive =
	 * receding), or -1 when it leaves the range.
	 */
	public int getShiftedBand(int b0, double vrel) {
		if (b0 < 0 || b0 >= wavelengths.length) return -1;
		double w = AstronomyCalculator.dopplerShift(wavelengths[b0], vrel * 1000.0);
		return beam.getBandIndex(w);
	}
}
