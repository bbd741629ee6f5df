package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * The time of the project's current state (written on its own at the head of a project file).
 */
public class TimeParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public double time = 0;

	public TimeParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		time = 0;
	}

	public void copy(Parameters p) {
		if (!(p instanceof TimeParameters))
			return;
		time = ((TimeParameters) p).time;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
