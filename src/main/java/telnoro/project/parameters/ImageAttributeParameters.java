package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Display attributes of a chart image (a group of the project file, holding no values of its own yet).
 */
public class ImageAttributeParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public ImageAttributeParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	public void copy(Parameters p) {
		if (!(p instanceof ImageAttributeParameters))
			return;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
