/*
 * A parameter the optimizer can vary. It adds a search range, a starting step, a stopping
 * precision and a display colour to the base variable parameter, and copies these along with the
 * base state. The feeler algorithm reads the bounds for its grid search and its step-halving
 * search.
 */
package syratra;

import java.awt.Color;
import java.io.ObjectStreamException;

import brirato.VariableObject;
import brirato.VariableParameter;

public class OptimizableParameter extends VariableParameter
{
	private static final long serialVersionUID = 0;
	
	/**
	 * The defaults give a range of -100 to 100 walked in steps of 50, so a grid search visits five
	 * values: -100, -50, 0, 50 and 100.
	 */
	private double minValue = -100;
	private double maxValue = 100;
	private double stepSize = 50;
	private double precision = .1;
	
	private Color color = Color.RED;
	
	public OptimizableParameter(VariableObject parent, String id, double value)
	{
		super(parent, id, value);
	}
	
	public OptimizableParameter(VariableObject parent, String id)
	{
		super(parent, id);
	}
	
	public void setPrecision(double v) { this.precision = v; }
	public double getPrecision() { return this.precision; }
	
	public void setStepSize(double value) { this.stepSize = value; }
	public double getStepSize() { return this.stepSize; }
	
	public void setMin(double value) { this.minValue = value; }
	public double getMin() { return this.minValue; }
	
	
	public void setMax(double value) { this.maxValue = value; }
	public double getMax() { return this.maxValue; }
	
	public void setColor(Color color) { this.color = color; }
	public Color getColor() { return this.color; }
	
	public void copy(VariableParameter param)
	{
		super.copy(param);
		// The optimizer fields are copied only from another OptimizableParameter; any other
		// parameter leaves them as they were after the base copy.
		if(!(param instanceof OptimizableParameter))
			return;
		
		OptimizableParameter oParam = (OptimizableParameter)param;
		this.maxValue = oParam.maxValue;
		this.minValue = oParam.minValue;
		this.color = oParam.color;
		this.stepSize = oParam.stepSize;
		this.precision = oParam.precision;
	}
	
	public OptimizableParameter copy()
	{
		OptimizableParameter param = new OptimizableParameter(this.getParent(), this.getId(), this.getValue());
		// The constructor already carries parent, id and value, and copy(this) then brings over
		// range, step, precision and colour.
		param.copy(this);
		return param;
	}
	
	protected Object readResolve() throws ObjectStreamException
	{
		// The object returned by the base is ignored, and this instance is kept.
		super.readResolve();
		return this;
	}
}
