package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * The project's species settings (a group of the project file, holding no values of its own yet).
 */
public class SpeciesParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public SpeciesParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	public void copy(Parameters p) {
		if (!(p instanceof SpeciesParameters))
			return;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
