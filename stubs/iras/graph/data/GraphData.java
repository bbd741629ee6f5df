// Working replacement of the framework class iras.graph.data.GraphData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.graph.data;

import iras.chart.data.PointData;

/**
 * The older data set type: a list of points.
 */
public class GraphData extends PointData {
	private static final long serialVersionUID = 1L;
}
