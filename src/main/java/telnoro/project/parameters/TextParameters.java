/*
 * Keeps the project's notes as one string that is never null: setDefault, setText and readResolve
 * all turn null into the empty string, and copy takes the other group's string.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * The notes written for the project (Notes module).
 */
public class TextParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private String text = "";

	public TextParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		text = "";
	}

	public void copy(Parameters p) {
		if (!(p instanceof TextParameters))
			return;
		text = ((TextParameters) p).text;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (text == null)
			text = "";
		return this;
	}

	public String getText() { return text; }

	/**
	 * Null becomes "" so callers of getText need no null check.
	 */
	public void setText(String text) { this.text = text == null ? "" : text; }
}
