// Working replacement of the framework's point parameters, returned by iras.chart.data.ChartPoint.getParameters()
// (the framework is not available here): only the members the program calls, written from its callers.
package iras.chart.data;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * Label, colour (null: the data set's), marker size in pixels, selection and error of a point.
 */
public class ChartPointParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	private String label = "";
	private Color color = null;
	private int size = 5;
	private boolean selected = true;
	private Point2D.Double error = new Point2D.Double();

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the x and y errors
	 */
	public Point2D getError() {
		return error;
	}

	public void setError(double xErr, double yErr) {
		error.setLocation(xErr, yErr);
	}

	void copy(ChartPointParameters p) {
		label = p.label;
		color = p.color;
		size = p.size;
		selected = p.selected;
		error = new Point2D.Double(p.error.x, p.error.y);
	}
}
