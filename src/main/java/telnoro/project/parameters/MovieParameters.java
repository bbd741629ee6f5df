package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Settings of the movie output (a group of the project file, holding no values of its own yet).
 */
public class MovieParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public MovieParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	public void copy(Parameters p) {
		if (!(p instanceof MovieParameters))
			return;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
