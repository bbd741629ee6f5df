package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableParameter;

/**
 * The project's global list of variable parameters (those chosen for the optimizer, the
 * animation, ...).
 */
public class VariableParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public ArrayList<VariableParameter> params = new ArrayList<VariableParameter>();

	public VariableParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		params.clear();
	}

	/** Takes the other group's parameters (the list object stays the same) */
	public void copy(Parameters p) {
		if (!(p instanceof VariableParameters))
			return;
		VariableParameters c = (VariableParameters) p;
		if (c.params != params) {
			params.clear();
			params.addAll(c.params);
		}
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (params == null)
			params = new ArrayList<VariableParameter>();
		return this;
	}
}
