// Working replacement of the framework class iras.modifiers.shapemodifiers.ShapeFunctionModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.events.ModifierChangedEvent;
import iras.mathparser.functions.HybridFunction;
import iras.modifiers.Modifier;

/**
 * A shape modifier whose strength is a function y = f(x). Unless a subclass says otherwise, x is
 * the vertex's position along the modifier's local z axis.
 */
public abstract class ShapeFunctionModifier extends ShapeModifier
{
	private static final long serialVersionUID = 1L;

	private HybridFunction function = new HybridFunction();

	/** Starts with the analytic function given as text (e.g. "0" for no change) */
	protected ShapeFunctionModifier(String typeName, String defaultFunction)
	{
		setTypeName(typeName);
		try
		{
			function.getAnalytic().setFunctionString(defaultFunction);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(defaultFunction, e);
		}
	}

	public HybridFunction getFunction()
	{
		return function;
	}

	public void setFunction(HybridFunction function)
	{
		this.function = function;
		fireChangedEvent();
	}

	/** f(x) */
	protected double f(double x)
	{
		double y = function.getY(x);
		return Double.isNaN(y) ? 0 : y;
	}

	/** A part of this modifier changed: so did the modifier */
	public void modifierChanged(ModifierChangedEvent evt)
	{
		fireChangedEvent();
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof ShapeFunctionModifier)
			function.copy(((ShapeFunctionModifier)m).function);
	}
}
