package syratra.algorithms.parameters;

/**
 * Parameters of the Feeler algorithm.
 */
public class FeelerParameters extends AlgorithmParameters
{
	private static final long serialVersionUID = 1L;

	public FeelerParameters()
	{
		super();
	}
}
