package syratra.errorfunctions.parameters;

/**
 * Parameters of the graph error function.
 */
public class GraphErrorFunctionParameters extends ErrorFunctionParameters
{
	private static final long serialVersionUID = 1L;

	public GraphErrorFunctionParameters()
	{
		super();
	}
}
