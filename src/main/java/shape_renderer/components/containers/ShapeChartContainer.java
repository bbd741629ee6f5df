/*
 * Narrows the generic chart container to render charts: the chart setter, toolbar and painter
 * methods take only the shape-specific types, and getChart casts back to ShapeChart. Selection is
 * kept in a flag and shown by an orange border, or dark grey when not selected.
 */
package shape_renderer.components.containers;

import iras.chart.components.ChartContainer;
import iras.events.Selectable;

import java.awt.Color;

import javax.swing.BorderFactory;

import shape_renderer.chart.ShapeChart;
import shape_renderer.chart.painters.ShapePainter;
import shape_renderer.components.toolbars.ShapeChartToolBar;

/**
 * Shows a render chart with its toolbar and the painters drawn over it; selecting it outlines
 * it.
 */
public class ShapeChartContainer extends ChartContainer implements Selectable {

	private static final long serialVersionUID = 1L;

	private boolean selected = false;

	public ShapeChartContainer() {
		super();
		// Gives the new container its dark grey unselected border.
		setSelected(false);
	}

	public void setChart(ShapeChart chart) {
		super.setChart(chart);
	}

	@Override
	public ShapeChart getChart() {
		// The cast relies on the chart having been set through setChart(ShapeChart).
		return (ShapeChart) super.getChart();
	}

	public void setToolBar(ShapeChartToolBar toolBar) {
		super.setToolBar(toolBar);
	}

	public void addPainter(ShapePainter painter) {
		super.addPainter(painter);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		// The border changes on every call, even when the selection stays the same.
		setBorder(BorderFactory.createLineBorder(selected ? Color.orange : Color.darkGray));
	}

	public boolean isSelected() {
		return selected;
	}
}
