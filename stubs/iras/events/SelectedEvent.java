// Working replacement of the framework class iras.events.SelectedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Selection event that is also its own dispatcher: fireEvent(source) stores the Selectable whose
 * state changed and calls every listener. The listener list is not serialized.
 */
public class SelectedEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient Selectable selectable = null;
	private transient CopyOnWriteArrayList<SelectedListener> listeners;

	public SelectedEvent() {}

	public Selectable getSelectable() { return selectable; }

	public void addEventListener(SelectedListener l)
	{
		if (l != null && !list().contains(l)) list().add(l);
	}

	public void removeEventListener(SelectedListener l) { list().remove(l); }

	public void removeAllListeners() { list().clear(); }

	public void fireEvent(Selectable source)
	{
		this.selectable = source;
		for (SelectedListener l : list()) l.selected(this);
	}

	private synchronized CopyOnWriteArrayList<SelectedListener> list()
	{
		if (listeners == null) listeners = new CopyOnWriteArrayList<SelectedListener>();
		return listeners;
	}
}
