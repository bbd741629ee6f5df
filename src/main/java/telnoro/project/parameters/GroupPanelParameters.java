package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Chart settings of a chart group in the old project format: param1 for the image chart, param2
 * for the PV chart (read by ChartGroup.importParameters).
 */
public class GroupPanelParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public PanelParameters param1 = null;
	public PanelParameters param2 = null;

	public GroupPanelParameters() {
		param1 = new PanelParameters();
		param2 = new PanelParameters();
		setDefault();
	}

	@Override
	public void setDefault() {
		param1.setDefault();
		param2.setDefault();
	}

	public void copy(Parameters p) {
		if (!(p instanceof GroupPanelParameters))
			return;
		GroupPanelParameters c = (GroupPanelParameters) p;
		param1.copy(c.param1);
		param2.copy(c.param2);
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
