/*
 * Carries one flag telling whether rendering is part of a sequence; it defaults to false, and copy
 * takes the other group's flag and then calls update().
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Tells whether the project is being rendered as part of a sequence (animation).
 */
public class SequenceParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public boolean inSequence = false;

	public SequenceParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		inSequence = false;
	}

	public void copy(Parameters p) {
		if (!(p instanceof SequenceParameters))
			return;
		// The cast cannot fail, since other types returned at the instanceof check.
		inSequence = ((SequenceParameters) p).inSequence;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
