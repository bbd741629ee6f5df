// Working replacement of the framework class iras.graph.Graph (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.graph;

import iras.chart.Chart;

/**
 * The older graph type (used for the optimizer's error graph): a chart of data sets.
 */
public class Graph {

	private final Chart chart = new Chart();

	public Chart getChart() {
		return chart;
	}

	/**
	 * Removes every data set.
	 */
	public void removeAllData() {
		chart.clear();
	}
}
