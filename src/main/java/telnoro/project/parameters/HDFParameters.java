package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Settings of HDF input (a group of the project file, holding no values of its own yet).
 */
public class HDFParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public HDFParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	public void copy(Parameters p) {
		if (!(p instanceof HDFParameters))
			return;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
