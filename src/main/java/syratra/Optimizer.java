/*
 * Holds the chosen search algorithm and error function, and runs one optimization over a parameter
 * list. It hands that list and the shared event object to the algorithm before starting it.
 * Algorithm, error function and render flag are serialized, while the parameter list and event are
 * not.
 */
package syratra;

import iras.error.ErrorHandler;

import java.io.Serializable;
import java.util.ArrayList;

import syratra.algorithms.FeelerAlgorithm;
import syratra.algorithms.OptimizerAlgorithm;
import syratra.errorfunctions.ErrorFunction;
import syratra.errorfunctions.ImageErrorFunction;
import syratra.events.OptimizerEvent;
import syratra.events.OptimizerEventListener;

public class Optimizer implements Serializable
{
	private static final long serialVersionUID = 1;
	
	private OptimizerAlgorithm algorithm = new FeelerAlgorithm();
	private ErrorFunction errorFunction = new ImageErrorFunction();
	/**
	 * Transient, so it is null after deserialization until setParameterList is called again; the
	 * algorithm rejects a null or empty list.
	 */
	private transient ArrayList<OptimizableParameter> pList;
	private boolean render = true;

	private transient OptimizerEvent evt = new OptimizerEvent();

	public Optimizer()
	{
	}
	
	public void addEventListener(OptimizerEventListener l)
	{
		evt.addEventListener(l);
	}
	
	public void removeEventListener(OptimizerEventListener l)
	{
		evt.removeEventListener(l);
	}
	
	public void optimize()
	{
		algorithm.setParameterList(pList);
		algorithm.setOptimizerEvent(evt);
		try
		{
			// Failures, including the algorithm's rejection of an empty list, go to the error
			// handler's display instead of reaching the caller.
			algorithm.optimize(errorFunction);
		}
		catch (Exception e)
		{
			ErrorHandler.display(e);
		}
	}

	public OptimizerAlgorithm getAlgorithm()
	{
		return this.algorithm;
	}

	public void setAlgorithm(OptimizerAlgorithm alg)
	{
		this.algorithm = alg;
	}
	
	public ErrorFunction getErrorFunction()
	{
		return this.errorFunction;
	}

	public void setErrorFunction(ErrorFunction eFunction)
	{
		this.errorFunction = eFunction;
	}

	public ArrayList<OptimizableParameter> getParameterList()
	{
		return this.pList;
	}

	public void setParameterList(ArrayList<OptimizableParameter> pList)
	{
		this.pList = pList;
	}
	
	public boolean isRender() { return this.render; }
	public void setRender(boolean value) { this.render = value; }
	
	protected Object readResolve()
	{
		// Field initializers do not run when a Serializable object is read back, so the transient
		// event is rebuilt here and listeners can be added again.
		this.evt = new OptimizerEvent();
		return this;
	}
}
