// Working replacement of the framework class iras.misc.Status (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.awt.event.MouseEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Status shared with a status display: holds the last mouse event; update() tells the listening
 * displays to show it.
 */
public abstract class Status
{
	private MouseEvent mouseEvent = null;
	private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	public Status() {}

	public void setMouseEvent(MouseEvent e) { mouseEvent = e; }

	public MouseEvent getMouseEvent() { return mouseEvent; }

	public void addChangeListener(ChangeListener l) { if (l != null) listeners.addIfAbsent(l); }

	public void removeChangeListener(ChangeListener l) { listeners.remove(l); }

	/** Tells the displays that the status changed */
	public void update()
	{
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners) l.stateChanged(e);
	}
}
