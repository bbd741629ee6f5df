package jalmetra.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import shape_renderer.chart.ChartGroup;
import shape_renderer.components.containers.ImageChartContainer;

/**
 * Shows the image chart of a chart group, with its toolbar and painters.
 */
public class ImagePanel extends JPanel {

	private ImageChartContainer container = null;

	public ImagePanel() {
	}

	/**
	 * Shows the group's image chart. The panel's own layout is replaced, since the container is
	 * its only content.
	 */
	public void setGroup(ChartGroup group) {
		if (container == null) {
			removeAll();
			setLayout(new BorderLayout());
			container = new ImageChartContainer();
			add(container, BorderLayout.CENTER);
		}
		container.setChart(group.getImageChart());
		revalidate();
		repaint();
	}
}
