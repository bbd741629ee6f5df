/*
 * Holds the project's optimizer object. copy shares the other group's Optimizer by reference
 * rather than duplicating it. A fresh Optimizer is made by setDefault, and by readResolve when a
 * deserialized group has none.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

import syratra.Optimizer;

/**
 * The optimizer of the project (algorithm, error function, settings).
 */
public class OptimizerParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public Optimizer optimizer = null;

	public OptimizerParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		optimizer = new Optimizer();
	}

	public void copy(Parameters p) {
		if (!(p instanceof OptimizerParameters))
			return;
		OptimizerParameters c = (OptimizerParameters) p;
		// A source whose optimizer is null leaves this group's optimizer unchanged.
		if (c.optimizer != null)
			optimizer = c.optimizer;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (optimizer == null)
			optimizer = new Optimizer();
		return this;
	}
}
