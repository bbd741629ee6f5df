// Working replacement of the framework class iras.events.ParametersChangedEvent (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

import iras.parameters.Parameters;

import java.util.EventObject;

/**
 * Sent by Parameters.update() to the listeners of the parameters that changed.
 */
public class ParametersChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public ParametersChangedEvent(Parameters parameters)
	{
		super(parameters);
	}

	public Parameters getParameters() { return (Parameters)getSource(); }
}
