package syratra.errorfunctions.parameters;

import iras.parameters.Parameters;

/**
 * Parameters of an error function. The base group holds no values of its own.
 */
public class ErrorFunctionParameters extends Parameters
{
	private static final long serialVersionUID = 1L;

	public ErrorFunctionParameters()
	{
		setDefault();
	}

	@Override
	public void setDefault()
	{
	}

	@Override
	public void copy(Parameters p)
	{
		update();
	}
}
