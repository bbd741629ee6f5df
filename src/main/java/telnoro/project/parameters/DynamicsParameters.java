package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import syrilor.calculators.DynamicsCalculator;

/**
 * The dynamics calculators of the project.
 */
public class DynamicsParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private ArrayList<DynamicsCalculator> calculators = new ArrayList<DynamicsCalculator>();

	public DynamicsParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		calculators.clear();
	}

	/** Takes the other group's calculators (the list object stays the same) */
	public void copy(Parameters p) {
		if (!(p instanceof DynamicsParameters))
			return;
		DynamicsParameters c = (DynamicsParameters) p;
		if (c.calculators != calculators) {
			calculators.clear();
			calculators.addAll(c.calculators);
		}
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (calculators == null)
			calculators = new ArrayList<DynamicsCalculator>();
		return this;
	}

	/** The live list of calculators */
	public ArrayList<DynamicsCalculator> getCalculators() { return calculators; }
}
