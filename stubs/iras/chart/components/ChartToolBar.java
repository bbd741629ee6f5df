// Working replacement of the framework class iras.chart.components.ChartToolBar (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.components;

import iras.chart.Chart;
import iras.chart.mouse.ChartMouse;
import iras.chart.mouse.MoveTool;

import java.awt.Component;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The row of tool buttons above a chart. The container gives it the chart and the mouse; the
 * tool buttons install their tools on the mouse. By default it holds the move tool.
 */
public class ChartToolBar extends JToolBar {
	private static final long serialVersionUID = 1L;

	protected ButtonGroup buttonGroup = new ButtonGroup();
	protected ChartMouse mouse = null;
	protected JToggleButton moveButton;
	private Chart chart = null;

	public ChartToolBar() {
		setFloatable(false);
		moveButton = new JToggleButton();
		moveButton.setToolTipText("Move");
		moveButton.setFocusPainted(false);
		URL icon = getClass().getResource("/iras/chart/images/move_16.png");
		URL iconOn = getClass().getResource("/iras/chart/images/move_16_on.png");
		if (icon != null)
			moveButton.setIcon(new ImageIcon(icon));
		if (iconOn != null)
			moveButton.setSelectedIcon(new ImageIcon(iconOn));
		moveButton.addActionListener(e -> {
			if (mouse != null)
				mouse.setTool(new MoveTool());
		});
		buttonGroup.add(moveButton);
		add(moveButton);
	}

	public void setMouse(ChartMouse mouse) {
		this.mouse = mouse;
		if (mouse != null && moveButton != null && moveButton.isSelected())
			mouse.setTool(new MoveTool());
	}

	public Chart getChart() {
		return chart;
	}

	public void setChart(Chart chart) {
		this.chart = chart;
		updateToolBar();
	}

	/**
	 * Brings the buttons in line with the chart.
	 */
	protected void updateToolBar() {
		for (Component c : getComponents())
			c.setEnabled(chart != null);
		revalidate();
		repaint();
	}

	public void removeAllButtons() {
		removeAll();
		revalidate();
	}

	/**
	 * Adds a button (or separator) at the index (at the end when beyond it).
	 */
	public void addButton(JComponent c, int index) {
		add(c, Math.max(0, Math.min(index, getComponentCount())));
		revalidate();
	}

	public JComponent createSeparator() {
		return new JToolBar.Separator();
	}
}
