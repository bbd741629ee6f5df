// Working replacement of the framework class iras.tools.Tool (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.tools;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A mouse tool of a ToolManager. The manager passes the mouse events of the selected tool to the
 * hooks below and keeps the previous event (oldEvent) and the press event, so the tool can
 * measure the mouse movement.
 */
public abstract class Tool
{
	private String name = "";
	private boolean selected = false;
	/** The previous mouse event */
	protected MouseEvent oldEvent = null;
	private MouseEvent pressEvent = null;
	private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	public Tool() {}

	public void setName(String name) { this.name = name; }

	public String getName() { return name; }

	/** Panel with the settings of the tool */
	public abstract JPanel createPanel();

	/** The tool was selected (true) or deselected (false) */
	public void selected(boolean value) { selected = value; }

	public boolean isSelected() { return selected; }

	public void mouseMoved(MouseEvent e) {}

	public void leftMousePressed(MouseEvent e) {}

	public void leftMouseDragged(MouseEvent e) {}

	public void leftMouseReleased(MouseEvent e) {}

	public void setOldEvent(MouseEvent e) { oldEvent = e; }

	void setPressEvent(MouseEvent e) { pressEvent = e; }

	/** Screen movement since the previous event */
	public Point getOffset(MouseEvent e) { return offset(oldEvent, e); }

	/** Screen movement since the mouse button was pressed */
	public Point getAbsoluteOffset(MouseEvent e) { return offset(pressEvent, e); }

	private static Point offset(MouseEvent from, MouseEvent to)
	{
		if (from == null || to == null) return new Point(0, 0);
		return new Point(to.getXOnScreen() - from.getXOnScreen(), to.getYOnScreen() - from.getYOnScreen());
	}

	public void addChangeListener(ChangeListener l) { if (l != null) listeners.addIfAbsent(l); }

	public void removeChangeListener(ChangeListener l) { listeners.remove(l); }

	/** Tells the listeners that the tool's state changed */
	public void fireChangedEvent()
	{
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners) l.stateChanged(e);
	}

	@Override
	public String toString() { return name; }
}
