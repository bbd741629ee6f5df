// Working replacement of the framework class iras.chart.mouse.ChartMouse (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.mouse;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.chart.components.ChartContainer;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

/**
 * Listens to the drawing panel of a chart container and hands the events to the current tool.
 */
public class ChartMouse implements MouseListener, MouseMotionListener {

	private final ChartContainer container;
	private ChartTool tool = null;
	private Point position = null;

	public ChartMouse(ChartContainer container) {
		this.container = container;
	}

	public void setTool(ChartTool tool) {
		this.tool = tool;
		Component c = getComponent();
		if (c != null)
			c.setCursor(tool == null ? null : tool.getCursor());
	}

	public ChartTool getTool() {
		return tool;
	}

	public ChartContainer getContainer() {
		return container;
	}

	public Chart getChart() {
		return container.getChart();
	}

	/**
	 * @return the panel the chart is drawn in
	 */
	public Component getComponent() {
		return container.getMainPanel();
	}

	/**
	 * @return the plot area of the chart in the drawing panel
	 */
	public Rectangle getArea() {
		Component c = getComponent();
		return ConversionCalculator.getAreaBounds(getChart(), new Rectangle(0, 0, c.getWidth(), c.getHeight()));
	}

	/**
	 * @return the chart value under the mouse
	 */
	public Point2D getValue(MouseEvent e) {
		return ConversionCalculator.pixelToValue(e.getPoint(), getChart(), getArea());
	}

	/**
	 * @return the mouse position in the drawing panel, null when outside
	 */
	public Point getPosition() {
		return position;
	}

	public void repaint() {
		container.repaint();
	}

	private boolean active() {
		return tool != null && getChart() != null;
	}

	public void mousePressed(MouseEvent e) {
		if (active())
			tool.mousePressed(this, e);
	}

	public void mouseReleased(MouseEvent e) {
		if (active())
			tool.mouseReleased(this, e);
	}

	public void mouseClicked(MouseEvent e) {
		if (active())
			tool.mouseClicked(this, e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		position = null;
		if (getChart() != null && getChart().getParameters().isShowCrosshairs())
			repaint();
	}

	public void mouseDragged(MouseEvent e) {
		position = e.getPoint();
		if (active())
			tool.mouseDragged(this, e);
		if (getChart() != null && getChart().getParameters().isShowCrosshairs())
			repaint();
	}

	public void mouseMoved(MouseEvent e) {
		position = e.getPoint();
		if (active())
			tool.mouseMoved(this, e);
		if (getChart() != null && getChart().getParameters().isShowCrosshairs())
			repaint();
	}
}
