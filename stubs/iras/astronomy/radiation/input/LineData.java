// Working replacement of the framework class iras.astronomy.radiation.input.LineData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.astronomy.radiation.input;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of atomic transitions.
 */
public class LineData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<AtomicLine> lines = new ArrayList<AtomicLine>();

	public void addTransition(AtomicLine line) {
		lines.add(line);
	}

	public int numTransitions() {
		return lines.size();
	}

	public AtomicLine getTransition(int i) {
		return lines.get(i);
	}
}
