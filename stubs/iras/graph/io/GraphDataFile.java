// Working replacement of the framework class iras.graph.io.GraphDataFile (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.graph.io;

import iras.graph.parameters.DataParameters;

import java.io.Serializable;

/**
 * The older reference to a text file of observed data.
 */
public class GraphDataFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private DataParameters parameters = new DataParameters();

	public DataParameters getParameters() {
		return parameters;
	}
}
