package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.awt.Dimension;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import dalrelor.chart.ChannelChart;

/**
 * The channel maps of the project: the grid of maps (columns x rows), the velocity span v0..v1
 * they are spread over, and the map charts themselves.
 */
public class ChannelMapParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private ArrayList<ChannelChart> charts = new ArrayList<ChannelChart>();
	private Dimension dimensions = new Dimension(3, 3);
	private double v0 = 0;
	private double v1 = 0;
	/** Maps select by light travel time instead of line-of-sight velocity */
	public boolean lightecho = false;

	public ChannelMapParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		dimensions = new Dimension(3, 3);
		v0 = -100;
		v1 = 100;
		lightecho = false;
	}

	/** Takes the other group's values and charts; charts no longer used are disposed */
	public void copy(Parameters p) {
		if (!(p instanceof ChannelMapParameters))
			return;
		ChannelMapParameters c = (ChannelMapParameters) p;
		dimensions = new Dimension(c.dimensions);
		v0 = c.v0;
		v1 = c.v1;
		lightecho = c.lightecho;
		if (c.charts != charts) {
			for (int i = 0; i < charts.size(); i++)
				if (!c.charts.contains(charts.get(i)))
					charts.get(i).dispose();
			charts.clear();
			charts.addAll(c.charts);
		}
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (charts == null)
			charts = new ArrayList<ChannelChart>();
		if (dimensions == null)
			dimensions = new Dimension(3, 3);
		return this;
	}

	/** The live list of map charts */
	public ArrayList<ChannelChart> getCharts() { return charts; }

	/** Number of map columns (width) and rows (height) */
	public Dimension getDimensions() { return dimensions; }
	public void setDimensions(Dimension dimensions) { this.dimensions = new Dimension(dimensions); }

	public double getV0() { return v0; }
	public void setV0(double v0) { this.v0 = v0; }

	public double getV1() { return v1; }
	public void setV1(double v1) { this.v1 = v1; }
}
