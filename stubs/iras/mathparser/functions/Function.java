// Working replacement of the framework class iras.mathparser.functions.Function (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.functions;

import java.io.Serializable;

/**
 * y = f(x).
 */
public abstract class Function implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract double getY(double x);
}
