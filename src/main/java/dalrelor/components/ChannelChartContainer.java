package dalrelor.components;

import shape_renderer.components.containers.ShapeChartContainer;

import dalrelor.chart.ChannelChart;

/**
 * ShapeChartContainer specialized for ChannelCharts.
 * 
 */

public class ChannelChartContainer extends ShapeChartContainer {

	/** Classes version. */
	private static final long serialVersionUID = 1L;

	// Constructors:
	/** Empty Constructor */
	public ChannelChartContainer() {
		// Construction calls updateContainer once, so setup placed there runs before any chart is
		// set.
		initialize();
	}

	// Methods:
	/** Initializes this component. */
	private void initialize() {
		updateContainer();
	}

	/** Disposes this component. */
	public void dispose() {
		// Disposal is left to ShapeChartContainer, as this class declares no fields of its own.
		super.dispose();
	}

	/** Updates this container. */
	private void updateContainer() {
		
	}
	
	/**
	 * Returns the displayed chart as a ChannelChart.
	 */
	public ChannelChart getChart() { return (ChannelChart) super.getChart(); }
}
