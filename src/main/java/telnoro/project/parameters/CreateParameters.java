package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Settings of the reconstruction module (a group of the project file, holding no values of its own yet).
 */
public class CreateParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public CreateParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	public void copy(Parameters p) {
		if (!(p instanceof CreateParameters))
			return;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
