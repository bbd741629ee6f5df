package syratra.algorithms.parameters;

import iras.parameters.Parameters;

/**
 * Parameters shared by the optimizer algorithms. dXi ends the search when one round changes the
 * error by no more than it.
 */
public class AlgorithmParameters extends Parameters
{
	private static final long serialVersionUID = 1L;

	public double dXi = 0.01;

	public AlgorithmParameters()
	{
		setDefault();
	}

	@Override
	public void setDefault()
	{
		dXi = 0.01;
	}

	@Override
	public void copy(Parameters p)
	{
		if (!(p instanceof AlgorithmParameters))
			return;
		dXi = ((AlgorithmParameters) p).dXi;
		update();
	}
}
