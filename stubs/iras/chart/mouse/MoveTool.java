// Part of the working replacement of the framework's chart mouse (the framework is not available here):
// the move tool of the chart toolbar.
package iras.chart.mouse;

import iras.chart.ChartParameters;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * Dragging moves the chart's range with the mouse.
 */
public class MoveTool extends ChartTool {
	private static final long serialVersionUID = 1L;

	private transient Point2D start;

	@Override
	public void mousePressed(ChartMouse mouse, MouseEvent e) {
		start = mouse.getValue(e);
	}

	@Override
	public void mouseDragged(ChartMouse mouse, MouseEvent e) {
		if (start == null || mouse.getChart() == null)
			return;
		Point2D now = mouse.getValue(e);
		double dx = start.getX() - now.getX(), dy = start.getY() - now.getY();
		ChartParameters p = mouse.getChart().getParameters();
		Point2D min = p.getMin(), max = p.getMax();
		p.setRange(min.getX() + dx, min.getY() + dy, max.getX() + dx, max.getY() + dy);
		p.update();
	}

	@Override
	public void mouseReleased(ChartMouse mouse, MouseEvent e) {
		start = null;
	}

	@Override
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}
}
