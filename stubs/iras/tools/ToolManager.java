// Working replacement of the framework class iras.tools.ToolManager (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.tools;

import iras.error.ErrorHandler;
import iras.events.ToolSelectedEvent;
import iras.events.ToolSelectedListener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Keeps the selected tool, made anew at each selectTool, and passes the mouse events to it: left
 * button press/drag/release and moves; middle-button drags go to middleMouseDragged(). After each
 * event the tools get it as their previous event.
 */
public class ToolManager implements MouseListener, MouseMotionListener, MouseWheelListener
{
	private Tool selected = null;
	private final CopyOnWriteArrayList<ToolSelectedListener> listeners = new CopyOnWriteArrayList<ToolSelectedListener>();

	public ToolManager() {}

	/** Selects a new tool of this class, so each selection starts afresh; null selects none */
	public void selectTool(Class<? extends Tool> c)
	{
		if (selected != null) selected.selected(false);
		selected = null;
		if (c != null)
		{
			try
			{
				selected = c.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				ErrorHandler.writeError(e);
			}
			if (selected != null) selected.selected(true);
		}
		ToolSelectedEvent evt = new ToolSelectedEvent(this, selected);
		for (ToolSelectedListener l : listeners) l.toolSelected(evt);
	}

	public Tool getSelectedTool() { return selected; }

	public void addSelectedListener(ToolSelectedListener l) { if (l != null) listeners.addIfAbsent(l); }

	public void removeSelectedListener(ToolSelectedListener l) { listeners.remove(l); }

	/** Hook for drags with the middle button */
	public void middleMouseDragged(MouseEvent evt) {}

	/** Gives the event to the selected tool as its previous event */
	public void setOldEvent(MouseEvent evt)
	{
		if (selected != null) selected.setOldEvent(evt);
	}

	public void mousePressed(MouseEvent e)
	{
		if (selected != null && SwingUtilities.isLeftMouseButton(e))
		{
			selected.setPressEvent(e);
			selected.leftMousePressed(e);
		}
		setOldEvent(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e))
		{
			if (selected != null) selected.leftMouseDragged(e);
		}
		else if (SwingUtilities.isMiddleMouseButton(e)) middleMouseDragged(e);
		setOldEvent(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		if (selected != null && SwingUtilities.isLeftMouseButton(e)) selected.leftMouseReleased(e);
		setOldEvent(e);
	}

	public void mouseMoved(MouseEvent e)
	{
		if (selected != null) selected.mouseMoved(e);
		setOldEvent(e);
	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
		setOldEvent(e);
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e)
	{
		setOldEvent(e);
	}

	public void mouseExited(MouseEvent e) {}
}
