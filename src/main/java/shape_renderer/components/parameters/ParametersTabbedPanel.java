/*
 * Shows six parameter panels as coloured tabs in the order Render, Image, Camera (the rotation
 * panel), Group, Units and Measurements. initialize runs on every panel but the group one, which
 * instead receives the selected chart group through setGroup.
 */
package shape_renderer.components.parameters;

import iras.components.ContainerFactory;
import iras.components.IrasTabbedPane;

import shape_renderer.chart.ChartGroup;

import telnoro.ShapeConstants;

@SuppressWarnings("serial")
public class ParametersTabbedPanel extends IrasTabbedPane {

	// Components
	private GroupPanel gPanel;
	/**
	 * Created at field initialization, which runs before the constructor body adds it as the first
	 * tab.
	 */
	private RenderPanel rPanel = new RenderPanel();
	private ImagePanel iPanel;
	private RotationPanel rotPanel;
	private UnitsPanel unitsPanel;
	private MeasurementsPanel mPanel;

	public ParametersTabbedPanel() {
		
		// Components
		addTab(rPanel, "Render", ShapeConstants.Menu_Color_1);
		iPanel = new ImagePanel();
		addTab(iPanel, "Image", ShapeConstants.Menu_Color_2);
		rotPanel = new RotationPanel();
		addTab(rotPanel, "Camera", ShapeConstants.Menu_Color_3);
		gPanel = new GroupPanel();
		addTab(gPanel, "Group", ShapeConstants.Menu_Color_4);
		unitsPanel  = new UnitsPanel();
		addTab(unitsPanel, "Units", ShapeConstants.Menu_Color_5);
		mPanel = new MeasurementsPanel();
		addTab(mPanel, "Measurements", ShapeConstants.Menu_Color_6);
	}

	public void initialize() {
		rPanel.initialize();
		iPanel.initialize();
		rotPanel.initialize();
		unitsPanel.initialize();
		mPanel.initialize();
	}

	// Set selected ChartGroup
	public void setGroup(ChartGroup group) {
		// The group tab is enabled only for a non-null group, then given the group either way.
		ContainerFactory.enableContainer(gPanel, (group != null ));
		gPanel.setGroup(group);
	}
}
