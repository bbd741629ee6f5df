/*
 * Moves the slit centre to the mouse on press and drag: the pointer's chart value is converted
 * from image to world units through a single-point range, written to the slit parameters, and
 * their update is run before the chart repaints.
 */
package shape_renderer.chart.tools;

import iras.chart.mouse.ChartMouse;
import iras.chart.mouse.ChartTool;
import iras.misc.Range;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import shape_renderer.chart.ShapeChart;

import telnoro.project.parameters.SlitParameters;

/**
 * Centres the slit where the image chart is pressed or dragged.
 */
public class MoveSlitTool extends ChartTool {

	private static final long serialVersionUID = 1L;

	private void move(ChartMouse mouse, MouseEvent e) {
		ShapeChart chart = (ShapeChart) mouse.getChart();
		SlitParameters slit = chart.getSlitParameters();
		// A chart without slit parameters ignores the mouse.
		if (slit == null) return;
		Point2D v = mouse.getValue(e);
		Range r = new Range(v.getX(), v.getX(), v.getY(), v.getY());
		chart.imageToWorld(r);
		slit.setX(r.xMin());
		slit.setY(r.yMin());
		slit.update();
		mouse.repaint();
	}

	@Override
	public void mousePressed(ChartMouse mouse, MouseEvent e) {
		move(mouse, e);
	}

	@Override
	public void mouseDragged(ChartMouse mouse, MouseEvent e) {
		move(mouse, e);
	}

	@Override
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
}
