/*
 * Sets the PV cursor of the chart's velocity parameters from the mouse on press and drag. The
 * horizontal chart value is used directly as the cursor velocity, while the vertical value goes
 * through the chart's image-to-world conversion before it becomes the position along the slit; the
 * parameters are then updated and the chart repainted.
 */
package shape_renderer.chart.tools;

import iras.chart.mouse.ChartMouse;
import iras.chart.mouse.ChartTool;
import iras.misc.Range;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import shape_renderer.chart.ShapeChart;

import telnoro.project.parameters.SpectrumParameters;

/**
 * Places the PV cursor (velocity, position along the slit) where the PV chart is pressed or
 * dragged.
 */
public class MoveBarTool extends ChartTool {

	private static final long serialVersionUID = 1L;

	private void move(ChartMouse mouse, MouseEvent e) {
		ShapeChart chart = (ShapeChart) mouse.getChart();
		SpectrumParameters pv = chart.getVelocityParameters();
		if (pv == null) return;
		Point2D v = mouse.getValue(e);
		// Only y needs converting, so x is set to 0 in this single-point range.
		Range r = new Range(0, 0, v.getY(), v.getY());
		chart.imageToWorld(r);
		pv.cursorVel = v.getX();
		pv.cursorY = r.yMin();
		pv.update();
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
