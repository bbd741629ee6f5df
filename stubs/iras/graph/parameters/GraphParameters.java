// Working replacement of the framework class iras.graph.parameters.GraphParameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.graph.parameters;

import iras.misc.ScientificFormat;
import iras.parameters.Parameters;

import java.awt.Color;
import java.awt.Dimension;

/**
 * The older look settings of a graph: number format of the axes, preferred size, axes inside
 * the plot, and the panel and plot background colours.
 */
public class GraphParameters extends Parameters {
	private static final long serialVersionUID = 1L;

	public ScientificFormat sFormat;
	public Dimension preferredSize;
	public boolean internalAxes;
	public Color panelBackground;
	public Color backgoundColor;

	public GraphParameters() {
		setDefault();
	}

	@Override
	public void setDefault() {
		sFormat = new ScientificFormat("0.00");
		preferredSize = new Dimension(400, 300);
		internalAxes = false;
		panelBackground = Color.white;
		backgoundColor = Color.white;
	}

	@Override
	public void copy(Parameters p) {
		if (!(p instanceof GraphParameters))
			return;
		GraphParameters c = (GraphParameters) p;
		sFormat = c.sFormat == null ? null : (ScientificFormat) c.sFormat.clone();
		preferredSize = c.preferredSize == null ? null : new Dimension(c.preferredSize);
		internalAxes = c.internalAxes;
		panelBackground = c.panelBackground;
		backgoundColor = c.backgoundColor;
	}
}
