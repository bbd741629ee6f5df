// Working replacement of the framework class iras.events.ComponentPaintedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paint event that is also its own dispatcher: a component fires it after painting, with its
 * Graphics, so listeners can draw on top. The listener list is not serialized.
 */
public class ComponentPaintedEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient Component component = null;
	private transient Graphics graphics = null;
	private transient CopyOnWriteArrayList<ComponentPaintedListener> listeners;

	public ComponentPaintedEvent() {}

	public Component getComponent() { return component; }

	public Graphics getGraphics() { return graphics; }

	public void addEventListener(ComponentPaintedListener l)
	{
		if (l != null && !list().contains(l)) list().add(l);
	}

	public void removeEventListener(ComponentPaintedListener l) { list().remove(l); }

	public void fireEvent(Component source, Graphics g)
	{
		this.component = source;
		this.graphics = g;
		for (ComponentPaintedListener l : list()) l.componentPainted(this);
	}

	private synchronized CopyOnWriteArrayList<ComponentPaintedListener> list()
	{
		if (listeners == null) listeners = new CopyOnWriteArrayList<ComponentPaintedListener>();
		return listeners;
	}
}
