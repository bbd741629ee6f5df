/*
 * Keeps points whose position lies inside a box. The box is stored in world units, and the test
 * uses a copy converted to meters. reset builds that copy, a range change drops it, and the six
 * box edges are exposed as named variable parameters.
 */
package shape_renderer.inputs.filters;

import iras.misc.Range;

import java.util.ArrayList;


import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;

import brirato.VariableParameter;

/**
 * Keeps the points inside a box given in world units (edges included).
 */
public class PositionFilter extends InputFilter {

	private static final long serialVersionUID = 1L;
	private static final String[] IDS = { "xMin", "xMax", "yMin", "yMax", "zMin", "zMax" };

	private Range range = new Range(-1, 1, -1, 1, -1, 1);
	/**
	 * The meter copy of range. Because it is transient, it is null after deserialization, and
	 * filter rebuilds it on first use.
	 */
	private transient Range metersRange = null;

	@Override
	public void reset() {
		// The range is copied first, so the unit conversion, applied to the Range passed in,
		// leaves the world-unit box untouched.
		metersRange = new Range(range);
		ShapeUnits.worldToMeters(metersRange);
	}

	@Override
	public boolean filter(VolumePoint p) {
		if (!isEnabled()) return true;
		if (metersRange == null) reset();
		return metersRange.inRange(p.getPosition());
	}

	@Override
	public String getName() {
		return "Position";
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range r) {
		range = new Range(r);
		// Dropping the cache makes the next filter call convert the new box.
		metersRange = null;
	}

	private double[] values() {
		return new double[] { range.xMin(), range.xMax(), range.yMin(), range.yMax(), range.zMin(), range.zMax() };
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {
		// Starts from the current edges, so only the edge whose id matches changes. An unknown id
		// leaves the box as it was but still returns true.
		double[] v = values();
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i].equals(param.getId())) v[i] = param.getValue();
		}
		setRange(new Range(v[0], v[1], v[2], v[3], v[4], v[5]));
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> list = new ArrayList<VariableParameter>();
		double[] v = values();
		for (int i = 0; i < IDS.length; i++) list.add(new VariableParameter(this, IDS[i], v[i]));
		return list;
	}
}
