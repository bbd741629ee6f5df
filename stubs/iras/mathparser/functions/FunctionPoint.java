// Working replacement of the framework class iras.mathparser.functions.FunctionPoint (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.functions;

import javax.vecmath.Point2d;

/**
 * One (x, y) node of a PointFunction.
 */
public class FunctionPoint extends Point2d {
	private static final long serialVersionUID = 1L;

	public FunctionPoint() {
		super();
	}

	public FunctionPoint(double x, double y) {
		super(x, y);
	}
}
