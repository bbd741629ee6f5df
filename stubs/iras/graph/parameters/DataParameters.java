// Working replacement of the framework class iras.graph.parameters.DataParameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.graph.parameters;

import iras.parameters.Parameters;

/**
 * The older description of a data set read from a text file: file name and the columns (from 0)
 * of x and y.
 */
public class DataParameters extends Parameters {
	private static final long serialVersionUID = 1L;

	public String filename;
	public int xColumn;
	public int yColumn;

	public DataParameters() {
		setDefault();
	}

	@Override
	public void setDefault() {
		filename = "";
		xColumn = 0;
		yColumn = 1;
	}

	@Override
	public void copy(Parameters p) {
		if (!(p instanceof DataParameters))
			return;
		DataParameters c = (DataParameters) p;
		filename = c.filename;
		xColumn = c.xColumn;
		yColumn = c.yColumn;
	}
}
