package shape_renderer.grid;

import iras.astronomy.Beam;
import iras.misc.Range;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point2i;
import javax.vecmath.Point3d;

import shape_renderer.modifiers.ScreenModifierList;
import shape_renderer.points.ScreenPoint;

import telnoro.Slit;
import telnoro.project.parameters.SlitParameters;

/**
 * The square image plane of a grid render: one ScreenPoint (a beam) per pixel that a ray reached.
 * Pixel (x, y) has y growing upward.
 */
public class Screen implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int size;
	private final Range range;
	private final ScreenPoint[] points;
	private transient ArrayList<ScreenPoint> validPoints = null;

	public Screen(int size, Range range) {
		this.size = size;
		this.range = new Range(range);
		points = new ScreenPoint[size * size];
	}

	public int getSize() {
		return size;
	}

	public Range getRange() {
		return range;
	}

	public synchronized void set(ScreenPoint p, int x, int y) {
		if (x < 0 || y < 0 || x >= size || y >= size) return;
		if (p != null) p.setIndex(new Point2i(x, y));
		points[y * size + x] = p;
		validPoints = null;
	}

	public ScreenPoint get(int i) {
		return points[i];
	}

	public ScreenPoint get(int x, int y) {
		return points[y * size + x];
	}

	/**
	 * The pixels holding a point, in index order (the list is kept until the next set).
	 */
	public synchronized ArrayList<ScreenPoint> getValidPoints() {
		if (validPoints == null) {
			validPoints = new ArrayList<ScreenPoint>();
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null) validPoints.add(points[i]);
			}
		}
		return validPoints;
	}

	/**
	 * Turns the integrated intensities into the energy reaching one pixel of the given area.
	 */
	public void convert(double pixelArea) {
		ArrayList<ScreenPoint> list = getValidPoints();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getBeam() != null) list.get(i).convert(pixelArea);
		}
	}

	public void applyModifiers(ScreenModifierList list) {
		if (list != null) list.apply(this);
	}

	/**
	 * The beams whose origin (world units) lies inside the slit.
	 */
	public ArrayList<Beam> getSlitBeams(SlitParameters slit) {
		ArrayList<Beam> beams = new ArrayList<Beam>();
		ArrayList<ScreenPoint> list = getValidPoints();
		for (int i = 0; i < list.size(); i++) {
			Beam b = list.get(i).getBeam();
			if (b == null) continue;
			Point3d o = b.getOrigin();
			if (Slit.inRange(slit, o.x, o.y)) beams.add(b);
		}
		return beams;
	}

	public void dispose() {
		for (int i = 0; i < points.length; i++) {
			if (points[i] != null) points[i].dispose();
			points[i] = null;
		}
		validPoints = null;
	}
}
