package evnetia.events;

import telnoro.events.ShapeEvent;

/**
 * Fired by MathManager when its variable list changed: ADDED after an add or an import, REMOVED
 * after a removal.
 */
public class VariableEvent extends ShapeEvent<VariableEventListener> {
	public static final int ADDED = 0;
	public static final int REMOVED = 1;

	private int type = -1;

	public VariableEvent() {
		super();
	}

	public void fireEvent(int type) {
		this.type = type;
		update();
	}

	public int getType() {
		return type;
	}

	@Override
	protected void update(VariableEventListener l) {
		l.variableEvent(this);
	}
}
