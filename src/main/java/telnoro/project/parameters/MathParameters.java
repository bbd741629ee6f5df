package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import evnetia.expressions.ShapeVariable;

/**
 * The variables of the math worksheet and whether they are recalculated automatically.
 */
public class MathParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	/** The worksheet variables; the list object is kept (tables hold it) */
	public ArrayList<ShapeVariable> variables = new ArrayList<ShapeVariable>();
	public boolean autoUpdate = true;

	public MathParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		variables.clear();
		autoUpdate = true;
	}

	public void copy(Parameters p) {
		if (!(p instanceof MathParameters))
			return;
		MathParameters c = (MathParameters) p;
		if (c.variables != variables) {
			variables.clear();
			variables.addAll(c.variables);
		}
		autoUpdate = c.autoUpdate;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (variables == null)
			variables = new ArrayList<ShapeVariable>();
		return this;
	}
}
