package telnoro.events;

import java.util.ArrayList;

/**
 * Base of the program's events: keeps a list of listeners of type L and calls update(L) on each
 * of them when a subclass fires. A listener is held once, however often it is added.
 */
public abstract class ShapeEvent<L> {

	private final ArrayList<L> listeners = new ArrayList<L>();

	public ShapeEvent() { }

	public synchronized void addEventListener(L l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public synchronized void removeEventListener(L l) {
		listeners.remove(l);
	}

	public synchronized void removeAllListeners() {
		listeners.clear();
	}

	/**
	 * Calls update(l) for each listener. A copy of the list is walked, so listeners may add or
	 * remove listeners while the event is delivered.
	 */
	protected void update() {
		ArrayList<L> copy;
		synchronized (this) {
			copy = new ArrayList<L>(listeners);
		}
		for (L l : copy)
			update(l);
	}

	protected abstract void update(L l);
}
