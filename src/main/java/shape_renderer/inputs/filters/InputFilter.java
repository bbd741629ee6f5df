package shape_renderer.inputs.filters;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A test on the points a render input yields; a disabled filter keeps every point.
 */
public abstract class InputFilter implements Serializable, VariableObject {

	private static final long serialVersionUID = 1L;

	private boolean enabled = true;

	/**
	 * Called when the input is reset, before points are tested.
	 */
	public void reset() {
	}

	/**
	 * True to keep p.
	 */
	public abstract boolean filter(VolumePoint p);

	public abstract String getName();

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public boolean setVariableParameter(VariableParameter param) {
		return true;
	}

	public ArrayList<VariableParameter> getVariableParameters() {
		return new ArrayList<VariableParameter>();
	}

	@Override
	public String toString() {
		return getName();
	}
}
