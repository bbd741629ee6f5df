// Working replacement of the framework's data-set parameters, returned by iras.chart.data.ChartData.getParameters()
// (the framework is not available here): only the members the program calls, written from its callers.
package iras.chart.data;

import iras.chart.shapes.PointShape;
import iras.parameters.Parameters;

import java.awt.Color;

/**
 * Name and drawing parameters of a data set. Type "Scatter" draws the points with the shape,
 * "Connected" joins them with lines.
 */
public class ChartDataParameters extends Parameters {
	private static final long serialVersionUID = 1L;

	public static final String SCATTER = "Scatter";
	public static final String CONNECTED = "Connected";

	private String name;
	private boolean visible;
	private boolean selected;
	private Color color;
	private String type;
	private PointShape shape;

	public ChartDataParameters() {
		setDefault();
	}

	@Override
	public void setDefault() {
		name = "";
		visible = true;
		selected = false;
		color = Color.blue;
		type = CONNECTED;
		shape = new PointShape();
	}

	@Override
	public void copy(Parameters p) {
		if (!(p instanceof ChartDataParameters))
			return;
		ChartDataParameters c = (ChartDataParameters) p;
		name = c.name;
		visible = c.visible;
		selected = c.selected;
		color = c.color;
		type = c.type;
		shape = c.shape;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		if (type != null)
			this.type = type;
	}

	public PointShape getShape() {
		return shape;
	}

	public void setShape(PointShape shape) {
		if (shape != null)
			this.shape = shape;
	}
}
