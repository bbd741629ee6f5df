package brirato.events;

import telnoro.events.ShapeEvent;

import brirato.VariableParameter;

/**
 * Fired by a VariableParameter when its value was applied to its parent.
 */
public class VariableParameterChangedEvent extends ShapeEvent<VariableParameterChangedListener> {

	private VariableParameter parameter = null;

	public VariableParameterChangedEvent() { super(); }

	public void fireEvent(VariableParameter parameter) {
		this.parameter = parameter;
		update();
	}

	public VariableParameter getParameter() { return parameter; }

	@Override
	protected void update(VariableParameterChangedListener l) { l.variableParameterChanged(this); }
}
