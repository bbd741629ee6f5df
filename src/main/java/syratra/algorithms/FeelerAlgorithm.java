/*
 * Minimizes an error function by tuning parameters one at a time. optimize registers for
 * particle-system changes and runs a coarse grid search that leaves the best grid point set. It
 * then repeats sweeps in which each parameter in turn is stepped toward lower error, with a step
 * that reverses and halves. Sweeps stop when the error rises (the sweep's starting values are
 * restored), barely changes, or only one parameter exists. pList, totalNum and evt come from the
 * base class and are shared by the nested tasks.
 */
package syratra.algorithms;

import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import syratra.OptimizableParameter;
import syratra.algorithms.panels.FeelerPanel;
import syratra.algorithms.parameters.FeelerParameters;
import syratra.errorfunctions.ErrorFunction;

/**
 * Algorithm that moves each parameter in turn in the direction of lower
 * error, reversing and halving the step whenever the error does not improve.
 */
public class FeelerAlgorithm extends OptimizerAlgorithm
{
	private static final long serialVersionUID = -3682454008459237402L;
	
	private FeelerParameters param = new FeelerParameters();
	
	public String getName()
	{
		return "Feeler Algorithm";
	}

	/**
	 * Copies current parameter values into array by index, so array must be at least pList.size()
	 * long.
	 */
	private void store(double[] array)
	{
		for(int i=0; i<pList.size(); i++)
			array[i] = pList.get(i).getValue();
	}
	
	private void preOptimize(final ErrorFunction errorFunction)
	{
		class PreOptimizeTask extends Task
		{
			public void task()
			{
				try
				{
					double[] bestParams = new double[pList.size()];
					// The starting error is the baseline, and only a strictly lower grid error
					// replaces the stored values.
					double minError = errorFunction.error();
					store(bestParams);
					this.setName("Pre-optimizing");
					minError(errorFunction, pList.size()-1, minError, bestParams, this);
					// The grid walk leaves each parameter at its last grid value, so the best
					// recorded values are written back.
					for(int i = 0; i< bestParams.length; i++)
					{
						pList.get(i).setValue(bestParams[i]);
						pList.get(i).updateParent();
					}
				}
				catch(Exception e)
				{
					ErrorHandler.writeError(e);
				}
			}
		}
		
		TaskManager.run(new PreOptimizeTask());
	}
	
	/*
	 * Grid search over the parameters 0..i; returns the lowest error found so far.
	 */
	private double minError(ErrorFunction eFunction, int i, double minError, double[] bestParams, Task task)
	{
		// Each value of parameter i is checked, then every combination of the lower-index
		// parameters is tried under it. With two parameters of five grid values each, this makes 5
		// + 5*5 = 30 error evaluations.
		if(i < 0) return minError;
		OptimizableParameter p = this.pList.get(i);
		
		double x = p.getMin();
		while(x <= p.getMax() && !task.isCancelled())
		{
			p.setValue(x);
			p.updateParent();
			minError = this.check(eFunction, minError, bestParams);
			minError = minError(eFunction, i-1, minError, bestParams, task);
			// Stepping past max ends the loop. With min 0, max 10 and step 3, the values 0, 3, 6
			// and 9 are tried and 10 is not.
			x += p.getStepSize();
		}
		return minError;
	}
	
	private double check(ErrorFunction eFunction, double minError, double[] bestParam)
	{
		try
		{
			double error = eFunction.error();
			// Only a strictly lower error records the current values, so ties keep the earlier
			// best.
			if(error < minError)
			{									
				this.store(bestParam);
				return error;
			}
			return minError;
		}
		catch(Exception e)
		{
			ErrorHandler.writeError(e);
		}
		return minError;
	}
	
	public void optimize(final ErrorFunction errorFunction) throws Exception
	{
		if(pList == null || pList.size() <= 0)
			throw new Exception("Invalid parameter list");
		
		// Registration comes before any parameter changes, so updates during the run trigger
		// particle redistribution. It is removed after waitForTask returns.
		this.addSystemListener(true);
		this.preOptimize(errorFunction);

		class OptimizeTask extends Task
		{
			public void task()
			{
				try
				{
					render();
					double oldError = errorFunction.error();
					while(check())
					{
						double[] values = getValues(pList);
						for(int i=0; i<pList.size(); i++)
						{
							OptimizableParameter param = pList.get(i);
							optimize(param, errorFunction);
	
							/*
							 * Requesting to store error data after a parameter has been fully optimized
							 */
							errorFunction.storeData();
						}
						
						if(errorFunction.getErrorGraph() != null)
							errorFunction.getErrorGraph().removeAllData();
						
						if(pList.size() <= 1)
							break;
						
						double newError = errorFunction.error();
						// A sweep that ended worse than it began is undone from the values
						// captured at its start. A change within dXi counts as converged.
						if(newError > oldError)
						{
							restoreValues(values, pList);
							break;
						}
						else if(Math.abs(newError - oldError) <= getParameters().dXi)
							break;
						oldError = newError;
						
						if(evt != null)
							evt.fireEvent();
					}
				}
				catch(Exception e)
				{
					System.out.println(ErrorHandler.getStack(e));
				}
				
				if(evt != null)
					evt.fireEvent();
			}
		}
		
		OptimizeTask task = new OptimizeTask();
		TaskManager.run(task);
		TaskManager.instance().waitForTask();
		this.addSystemListener(false);
		
		this.totalTime = task.getTime();
		
		this.report();
	}

	protected void optimize(final OptimizableParameter param, final ErrorFunction errorFunction)
	{
		if(param == null)
			return;
		
		class OptimizeTask extends Task
		{
			public void task()
			{
				// minValue holds the best value so far, and the parameter is left at it even when
				// an evaluation throws.
				double minValue = param.getValue();
				try
				{
					this.setName("Optimizing: " + param.getId());
					double minError = errorFunction.error();
					double dValue = param.getStepSize();
					double value = param.getValue();
		
					while(check())
					{
						totalNum++;
						value += dValue;
						// Clamping keeps values in range. A clamped value equal to the current
						// best gives no improvement, so the step then reverses.
						if(value > param.getMax())
							value = param.getMax();
						if(value < param.getMin())
							value = param.getMin();
						
						param.setValue(value);
						param.updateParent();
						
						render();
						double error = errorFunction.error();
						
						// With no improvement, the value returns to the best one and the step
						// reverses and halves. With step 50 and precision 0.1, nine such failures
						// bring the step to 50/512 ≈ 0.098, which ends the loop.
						if(minError <= error)
						{
							value = minValue;
							dValue *= -.5;
						}
						else
						{
							minError = error;
							minValue = value;
						}
						
						errorFunction.plot(error, param);
						if(Math.abs(dValue) < param.getPrecision())
							break;
					}
					param.setValue(minValue);					
					param.updateParent();
				}
				catch(Exception e)
				{
					ErrorHandler.writeError(e);
					param.setValue(minValue);
					param.updateParent();
				}
			}
		}
		
		TaskManager.run(new OptimizeTask());
	}
	
	public FeelerParameters getParameters()
	{
		return this.param;
	}
	
	public FeelerPanel getPanel()
	{
		FeelerPanel panel = new FeelerPanel();
		panel.setAlgorithm(this);
		return panel;
	}

	
}
