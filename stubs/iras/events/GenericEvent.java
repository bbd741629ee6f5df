// Working replacement of the framework class iras.events.GenericEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named event that is also its own dispatcher: fireEvent(object) stores the object and calls
 * every listener. The listener list is not serialized.
 */
public class GenericEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private transient Object object = null;
	private transient CopyOnWriteArrayList<GenericEventListener> listeners;

	public GenericEvent(String name)
	{
		this.name = name;
	}

	public String getName() { return name; }

	public Object getObject() { return object; }

	public void addEventListener(GenericEventListener l)
	{
		if (l != null && !list().contains(l)) list().add(l);
	}

	public void removeEventListener(GenericEventListener l) { list().remove(l); }

	public void removeAllListeners() { list().clear(); }

	public void fireEvent(Object object)
	{
		this.object = object;
		for (GenericEventListener l : list()) l.eventPerformed(this);
	}

	private synchronized CopyOnWriteArrayList<GenericEventListener> list()
	{
		if (listeners == null) listeners = new CopyOnWriteArrayList<GenericEventListener>();
		return listeners;
	}
}
