package telnoro.project.data;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import shapephysics.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Physical settings of one particle system: the species it emits as. Render inputs add the
 * default species when the list is empty. It has no numeric settings to vary (the species are
 * variable objects of their own).
 */
public class PhysicalParameters extends Parameters implements VariableObject {

	private static final long serialVersionUID = 1L;

	public ArrayList<Species> speciesList = new ArrayList<Species>();

	public PhysicalParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		speciesList.clear();
	}

	/** Takes the other group's species (shared objects, own list) */
	public void copy(Parameters p) {
		if (!(p instanceof PhysicalParameters))
			return;
		PhysicalParameters c = (PhysicalParameters) p;
		if (c.speciesList != speciesList) {
			speciesList.clear();
			speciesList.addAll(c.speciesList);
		}
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (speciesList == null)
			speciesList = new ArrayList<Species>();
		return this;
	}

	public boolean setVariableParameter(VariableParameter param) {
		return false;
	}

	public ArrayList<VariableParameter> getVariableParameters() {
		return new ArrayList<VariableParameter>();
	}
}
