/*
 * Holds the volume points of one grid cell. add keeps scale points in their own list and applies
 * every scale point to every ordinary point, whichever arrives first, so the result does not
 * depend on arrival order. merge builds a new cell with one weight-averaged point per species, and
 * dispose releases the points. The Beam template is static, so all cells share it.
 */
package shape_renderer.grid;

import iras.astronomy.Beam;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.points.ScalePoint;
import shape_renderer.points.VolumePoint;

import shapephysics.species.Species;

/**
 * The points of one grid cell. Scale points are kept apart and scale the cell's other points,
 * whichever of them arrives first.
 */
public class Cell implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one beam serves every cell; only code in this package can set it.
	 */
	private static Beam template = null;

	private ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
	private ArrayList<ScalePoint> scalePoints = null;

	public static Beam getTemplate() {
		return template;
	}

	static void setTemplate(Beam t) {
		template = t;
	}

	public void add(VolumePoint p) {
		if (p instanceof ScalePoint) {
			ScalePoint s = (ScalePoint) p;
			if (scalePoints == null) scalePoints = new ArrayList<ScalePoint>();
			scalePoints.add(s);
			// A scale point that arrives late scales the points already held, and the loop below
			// scales points that arrive after it.
			for (int i = 0; i < points.size(); i++) s.scale(points.get(i));
			return;
		}
		if (scalePoints != null) {
			for (int i = 0; i < scalePoints.size(); i++) scalePoints.get(i).scale(p);
		}
		points.add(p);
	}

	public int size() {
		return points.size();
	}

	public VolumePoint get(int i) {
		return points.get(i);
	}

	/**
	 * A new cell with one point per species: weights summed; position, velocity, density,
	 * temperature, pressure and the coefficients averaged by weight, so the emission (j times
	 * weight) is kept.
	 */
	public Cell merge() {
		Cell cell = new Cell();
		ArrayList<Species> species = new ArrayList<Species>();
		for (int i = 0; i < points.size(); i++) {
			Species s = points.get(i).getSpecies();
			if (!species.contains(s)) species.add(s);
		}
		for (int k = 0; k < species.size(); k++) {
			VolumePoint m = new VolumePoint();
			double w = 0;
			double n = 0, t = 0, pr = 0;
			double[] j = null, ka = null, ks = null;
			for (int i = 0; i < points.size(); i++) {
				VolumePoint p = points.get(i);
				if (p.getSpecies() != species.get(k)) continue;
				double pw = p.getWeight();
				// w is still 0 for the first point of the species, or while earlier points weighed
				// 0; its other fields are copied and position and velocity are zeroed before the
				// sums start.
				if (w == 0) {
					m.copy(p);
					m.getPosition().set(0, 0, 0);
					m.getVelocity().set(0, 0, 0);
				}
				w += pw;
				// Weighted sums that are divided by w below: weights 1 and 3 at x = 0 and x = 4
				// give x = (0 + 12) / 4 = 3.
				m.getPosition().scaleAdd(pw, p.getPosition(), m.getPosition());
				m.getVelocity().scaleAdd(pw, p.getVelocity(), m.getVelocity());
				n += pw * p.getN();
				t += pw * p.getTemperature();
				pr += pw * p.getPressure();
				j = add(j, p.getJ(), pw);
				ka = add(ka, p.getK_a(), pw);
				ks = add(ks, p.getK_s(), pw);
			}
			// A species whose points weigh 0 in total gets no point, which avoids dividing by
			// zero.
			if (w == 0) continue;
			m.getPosition().scale(1 / w);
			m.getVelocity().scale(1 / w);
			m.setN(n / w);
			m.setTemperature(t / w);
			m.setPressure(pr / w);
			m.setJ(scale(j, 1 / w));
			m.setK_a(scale(ka, 1 / w));
			m.setK_s(scale(ks, 1 / w));
			m.setWeight(w);
			cell.points.add(m);
		}
		return cell;
	}

	private static double[] add(double[] sum, double[] a, double w) {
		if (a == null) return sum;
		if (sum == null) sum = new double[a.length];
		// The sum takes its length from the first non-null array; a longer array is cut to that
		// length, and a shorter one leaves the remaining sums unchanged.
		for (int i = 0; i < a.length && i < sum.length; i++) sum[i] += w * a[i];
		return sum;
	}

	private static double[] scale(double[] a, double f) {
		if (a == null) return null;
		// Scales in place and returns the same array.
		for (int i = 0; i < a.length; i++) a[i] *= f;
		return a;
	}

	public void dispose() {
		for (int i = 0; i < points.size(); i++) points.get(i).dispose();
		points.clear();
		if (scalePoints != null) scalePoints.clear();
	}
}
