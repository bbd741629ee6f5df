// Working replacement of the framework's chart tool base (the framework is not available here):
// the type ChartMouse.setTool takes, written from its callers.
package iras.chart.mouse;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * What the mouse does on a chart. The ChartMouse hands each event on with itself, which gives the
 * chart, the plot area and the chart value under the mouse.
 */
public abstract class ChartTool implements Serializable {
	private static final long serialVersionUID = 1L;

	public void mousePressed(ChartMouse mouse, MouseEvent e) {
	}

	public void mouseDragged(ChartMouse mouse, MouseEvent e) {
	}

	public void mouseReleased(ChartMouse mouse, MouseEvent e) {
	}

	public void mouseMoved(ChartMouse mouse, MouseEvent e) {
	}

	public void mouseClicked(ChartMouse mouse, MouseEvent e) {
	}

	public Cursor getCursor() {
		return Cursor.getDefaultCursor();
	}
}
