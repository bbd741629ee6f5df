// Working replacement of the framework's chart parameters, returned by iras.chart.Chart.getParameters()
// (the framework is not available here): only the members the program calls, written from its callers.
package iras.chart;

import iras.parameters.Parameters;

import java.awt.Color;
import java.awt.Insets;
import java.awt.geom.Point2D;

/**
 * Look and range of a chart. A null colour means the component's own colour. update() tells the
 * chart (and so its containers) to redraw.
 */
public class ChartParameters extends Parameters {
	private static final long serialVersionUID = 1L;

	private String name;
	private double xMin, yMin, xMax, yMax;
	private String xAxisLabel, yAxisLabel;
	private boolean showToolbar;
	private Insets margines;
	private boolean fixed;
	private int fixedWidth, fixedHeight;
	private Color backgroundColor, labelColor, lineColor, crosshairsColor;
	private int labelSize;
	private boolean showCrosshairs;

	public ChartParameters() {
		setDefault();
	}

	@Override
	public void setDefault() {
		name = "";
		xMin = 0;
		yMin = 0;
		xMax = 1;
		yMax = 1;
		xAxisLabel = "";
		yAxisLabel = "";
		showToolbar = true;
		margines = new Insets(30, 70, 45, 20);
		fixed = false;
		fixedWidth = 256;
		fixedHeight = 256;
		backgroundColor = null;
		labelColor = null;
		lineColor = null;
		crosshairsColor = null;
		labelSize = 11;
		showCrosshairs = false;
	}

	@Override
	public void copy(Parameters p) {
		if (!(p instanceof ChartParameters))
			return;
		ChartParameters c = (ChartParameters) p;
		name = c.name;
		xMin = c.xMin;
		yMin = c.yMin;
		xMax = c.xMax;
		yMax = c.yMax;
		xAxisLabel = c.xAxisLabel;
		yAxisLabel = c.yAxisLabel;
		showToolbar = c.showToolbar;
		margines = (Insets) c.margines.clone();
		fixed = c.fixed;
		fixedWidth = c.fixedWidth;
		fixedHeight = c.fixedHeight;
		backgroundColor = c.backgroundColor;
		labelColor = c.labelColor;
		lineColor = c.lineColor;
		crosshairsColor = c.crosshairsColor;
		labelSize = c.labelSize;
		showCrosshairs = c.showCrosshairs;
	}

	public void setRange(double xMin, double yMin, double xMax, double yMax) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
	}

	public Point2D getMin() {
		return new Point2D.Double(xMin, yMin);
	}

	public Point2D getMax() {
		return new Point2D.Double(xMax, yMax);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getxAxisLabel() {
		return xAxisLabel;
	}

	public void setxAxisLabel(String s) {
		xAxisLabel = s == null ? "" : s;
	}

	public String getyAxisLabel() {
		return yAxisLabel;
	}

	public void setyAxisLabel(String s) {
		yAxisLabel = s == null ? "" : s;
	}

	public boolean isShowToolbar() {
		return showToolbar;
	}

	public void setShowToolbar(boolean b) {
		showToolbar = b;
	}

	public Insets getMargines() {
		return (Insets) margines.clone();
	}

	public void setMargines(Insets i) {
		if (i != null)
			margines = (Insets) i.clone();
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean b) {
		fixed = b;
	}

	public int getFixedWidth() {
		return fixedWidth;
	}

	public void setFixedWidth(int w) {
		fixedWidth = w;
	}

	public int getFixedHeight() {
		return fixedHeight;
	}

	public void setFixedHeight(int h) {
		fixedHeight = h;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color c) {
		backgroundColor = c;
	}

	public Color getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(Color c) {
		labelColor = c;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color c) {
		lineColor = c;
	}

	public Color getCrosshairsColor() {
		return crosshairsColor;
	}

	public void setCrosshairsColor(Color c) {
		crosshairsColor = c;
	}

	public int getLabelSize() {
		return labelSize;
	}

	public void setLabelSize(int s) {
		labelSize = s;
	}

	public boolean isShowCrosshairs() {
		return showCrosshairs;
	}

	public void setShowCrosshairs(boolean b) {
		showCrosshairs = b;
	}
}
