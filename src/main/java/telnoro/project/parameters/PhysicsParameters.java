package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import shapephysics.species.Species;
import shapephysics.species.molecular.Transition;

/**
 * The species rendered in the project and the molecular transitions offered by the radio panel.
 */
public class PhysicsParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public ArrayList<Species> species = new ArrayList<Species>();
	private ArrayList<Transition> transitions = new ArrayList<Transition>();

	public PhysicsParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		species.clear();
		transitions.clear();
	}

	/** Takes the other group's species and transitions (the list objects stay the same) */
	public void copy(Parameters p) {
		if (!(p instanceof PhysicsParameters))
			return;
		PhysicsParameters c = (PhysicsParameters) p;
		if (c.species != species) {
			species.clear();
			species.addAll(c.species);
		}
		if (c.transitions != transitions) {
			transitions.clear();
			transitions.addAll(c.transitions);
		}
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (species == null)
			species = new ArrayList<Species>();
		if (transitions == null)
			transitions = new ArrayList<Transition>();
		return this;
	}

	/** The live list of transitions */
	public ArrayList<Transition> getTransitions() { return transitions; }
}
