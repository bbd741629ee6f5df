package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

import shape_renderer.chart.ChartGroup;

/**
 * Holds the primary chart group (image and PV charts of the render module) so that it is saved
 * with the project. The group is created by PrimaryDisplay, not here.
 */
public class DisplayParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private ChartGroup primary = null;

	public DisplayParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	/**
	 * Copies the other group's charts into the live primary group (PrimaryDisplay keeps the first
	 * group it gets) and disposes the other group, whose charts would otherwise go on listening
	 * to the renderer; takes the other group if there is no live one yet.
	 */
	public void copy(Parameters p) {
		if (!(p instanceof DisplayParameters))
			return;
		DisplayParameters c = (DisplayParameters) p;
		if (primary == null)
			primary = c.primary;
		else if (c.primary != null && c.primary != primary) {
			primary.copy(c.primary);
			c.primary.dispose();
			c.primary = null;
		}
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}

	public ChartGroup getPrimaryGroup() { return primary; }

	public void setPrimaryGroup(ChartGroup group) { this.primary = group; }
}
