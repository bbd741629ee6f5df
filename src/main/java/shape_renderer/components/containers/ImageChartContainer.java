/*
 * Sets up an image chart: on construction it installs the image chart toolbar, adds slit,
 * protractor and beam painters, and listens to the project's screen modifier list so that any
 * update to it redraws the chart.
 */
package shape_renderer.components.containers;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;

import shape_renderer.chart.painters.BeamPainter;
import shape_renderer.chart.painters.ProtractorPainter;
import shape_renderer.chart.painters.SlitPainter;
import shape_renderer.components.toolbars.ImageChartToolBar;

import telnoro.project.Project;

@SuppressWarnings("serial")
public class ImageChartContainer extends ShapeChartContainer implements
		ModifierListUpdatedListener {

	public ImageChartContainer() {
		initialize();
	}

	private void initialize() {
		setToolBar(new ImageChartToolBar());

		this.addPainter(new SlitPainter());
		this.addPainter(new ProtractorPainter());
		this.addPainter(new BeamPainter());

		Project.instance().getScreenModifierList().addUpdateListener(this);
	}

	@Override
	public void dispose() {
		// Undoes the listener registration made in initialize before the superclass disposes, so a
		// disposed container stops receiving list updates.
		Project.instance().getScreenModifierList().removeUpdateListener(this);
		super.dispose();
	}

	@Override
	public void modifierListUpdated(ModifierListUpdatedEvent evt) {		
		repaint();
	}
}
