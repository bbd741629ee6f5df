package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Settings of the measurements on the rendered image (a group of the project file, holding no values of its own yet).
 */
public class MeasurementParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public MeasurementParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	public void copy(Parameters p) {
		if (!(p instanceof MeasurementParameters))
			return;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
