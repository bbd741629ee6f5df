/*
 * Changes the observed image's transparency by horizontal drag. A press stores the pointer x and
 * the current transparency; each drag sets that stored value plus the drag distance as a fraction
 * of the plot width, so a drag relies on an earlier press.
 */
package shape_renderer.chart.tools;

import iras.chart.data.ImageData;
import iras.chart.mouse.ChartMouse;
import iras.chart.mouse.ChartTool;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import shape_renderer.chart.ShapeChart;

/**
 * Dragging right makes the observed image more transparent, dragging left more opaque (the plot
 * width spans the whole range).
 */
public class TransparencyTool extends ChartTool {

	private static final long serialVersionUID = 1L;

	private int x0 = 0;
	private double t0 = 0;

	@Override
	public void mousePressed(ChartMouse mouse, MouseEvent e) {
		x0 = e.getX();
		t0 = ((ShapeChart) mouse.getChart()).getObsImageData().getTransparency();
	}

	@Override
	public void mouseDragged(ChartMouse mouse, MouseEvent e) {
		ImageData obs = ((ShapeChart) mouse.getChart()).getObsImageData();
		// In a 400-pixel area a 100-pixel drag right adds 0.25; the width is at least 1 so the
		// division never uses zero.
		double w = Math.max(1, mouse.getArea().width);
		obs.setTransparency(t0 + (e.getX() - x0) / w);
		obs.fireChangedEvent();
		mouse.repaint();
	}

	@Override
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	}
}
