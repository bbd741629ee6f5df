// Working replacement of the framework class iras.components.IrasDragPanel (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Scroll pane whose view can also be moved by dragging its background with the mouse.
 */
public class IrasDragPanel extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	private final MouseAdapter dragger = new MouseAdapter() {
		private Point last = null;

		public void mousePressed(MouseEvent e)
		{
			last = e.getLocationOnScreen();
			e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}

		public void mouseReleased(MouseEvent e)
		{
			last = null;
			e.getComponent().setCursor(Cursor.getDefaultCursor());
		}

		public void mouseDragged(MouseEvent e)
		{
			if (last == null) return;
			Point p = e.getLocationOnScreen();
			JViewport vp = getViewport();
			Component view = vp.getView();
			if (view == null) return;
			Point pos = vp.getViewPosition();
			Dimension ext = vp.getExtentSize(), size = view.getSize();
			pos.x = Math.max(0, Math.min(size.width - ext.width, pos.x - (p.x - last.x)));
			pos.y = Math.max(0, Math.min(size.height - ext.height, pos.y - (p.y - last.y)));
			vp.setViewPosition(pos);
			last = p;
		}
	};

	public IrasDragPanel() {}

	@Override
	public void setViewportView(Component view)
	{
		Component old = getViewport() == null ? null : getViewport().getView();
		if (old != null)
		{
			old.removeMouseListener(dragger);
			old.removeMouseMotionListener(dragger);
		}
		super.setViewportView(view);
		if (view != null)
		{
			view.addMouseListener(dragger);
			view.addMouseMotionListener(dragger);
		}
	}
}
