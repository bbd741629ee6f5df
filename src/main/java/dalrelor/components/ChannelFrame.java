package dalrelor.components;

import java.awt.BorderLayout;

import javax.swing.plaf.basic.BasicInternalFrameUI;

import telnoro.components.ShapeSubFrame;

import dalrelor.chart.ChannelChart;

/**
 * Subframe specialized for ChannelCharts.
 * 
 */

public class ChannelFrame extends ShapeSubFrame {

	/** Classes version id */
	private static final long serialVersionUID = 1L;

	// Class members:
	/** Channel chart which is displayed in this frame. */
	private ChannelChart channel;

	/** Container which displays the channel's rendered image. */
	private ChannelChartContainer chartContainer;

	// Constructors:
	/**
	 * Constructor which sets the channel chart displayed in this frame.
	 * @param c channel chart.
	 */
	public ChannelFrame(ChannelChart c){
		// channel must be set before initialize, which attaches it to the container.
		super();
		channel = c;
		initialize();
	}

	// Methods:
	/** Initializes this frame. */
	private void initialize(){

		// Setup the frame elements
		setIconifiable(false);
		// The frame stays fixed in place with no window controls.
		setMaximizable(false);
		setClosable(false);
		setResizable(false);

		// Remove north pane
		((BasicInternalFrameUI)getUI()).setNorthPane(null);

		// Create chartContainer and attach channel chart to it
		chartContainer = new ChannelChartContainer();
		chartContainer.setChart(channel);

		// Add the chartContainer to this ChannelFrame
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(chartContainer, BorderLayout.CENTER);
	}

	/** Clears this frame. */
	public void clear(){

		// Clear the inherited elements
		super.clear();

		// Release the channel and dispose of the container
		channel = null;
		// After clear, getChannelChart returns null and the container is disposed, so the frame is
		// not meant to be reused.
		chartContainer.dispose();
	}

	/**
	 * Returns the ChannelChart associated with the ChannelFrame.
	 * @return ChannelChart.
	 */
	public ChannelChart getChannelChart(){

		// Null once clear has run.
		return channel;
	}
}
