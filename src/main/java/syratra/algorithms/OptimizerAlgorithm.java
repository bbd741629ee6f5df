/*
 * Base for optimization algorithms. It holds the parameter list, step count, elapsed time and
 * event shared with subclasses, and provides rendering, reporting, value snapshot and restore.
 * While registered as a listener, each change to a particle system makes it redistribute that
 * system's particles.
 */
package syratra.algorithms;

import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.commands.system.DistributeParticlesCommand;

import talriro.commands.RenderCommand;

import shape_renderer.Renderer;
import shape_renderer.kernels.PreviewKernel;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import syratra.OptimizableParameter;
import syratra.algorithms.parameters.AlgorithmParameters;
import syratra.errorfunctions.ErrorFunction;
import syratra.events.OptimizerEvent;

public abstract class OptimizerAlgorithm implements Serializable, ParticleSystemChangedListener
{
	private static final long serialVersionUID = 1;
	
	protected transient ArrayList<OptimizableParameter> pList;
	/**
	 * Subclasses count into this and report prints it. Like the other state here it is transient,
	 * so it is zero after deserialization.
	 */
	protected transient int totalNum = 0;
	protected transient double totalTime = 0;
	protected transient OptimizerEvent evt;
	
	public OptimizerAlgorithm()
	{
	}
	
	public abstract String getName();
	
	public abstract void optimize(ErrorFunction errorFunction) throws Exception;
	
	public abstract AlgorithmParameters getParameters();
	
	public abstract JPanel getPanel();
	
	protected void addSystemListener(boolean value)
	{
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		for(int i = 0; i<systems.size(); i++)
		{
			ShapeParticleSystem system = systems.get(i);
			if(value)
				system.addChangedListener(this);
			else
				system.removeChangedListener(this);
		}
	}
	
	public void render()
	{
		// A full render runs when the project's optimizer asks for rendering. Otherwise only a
		// preview kernel triggers a preview, and any other kernel renders nothing.
		if(Project.instance().getParameters().optimizerParam.optimizer.isRender())
			new RenderCommand().execute();
		else if(Project.instance().getParameters().renderParam.getKernel() instanceof PreviewKernel)
			Renderer.instance().preview();
	}
	
	public static ArrayList<OptimizerAlgorithm> getTypes()
	{
		ArrayList<OptimizerAlgorithm> oList = new ArrayList<OptimizerAlgorithm>();
		// The list holds one new instance of each available algorithm, here only the feeler.
		oList.add(new FeelerAlgorithm());
		
		return oList;
	}
	
	public String toString()
	{
		return this.getName();
	}
	
	public boolean equals(Object o)
	{
		// Algorithms compare equal when their classes match, whatever their settings. A
		// non-algorithm fails the cast and null fails on getClass, and both exceptions yield
		// false.
		try
		{
			OptimizerAlgorithm op = (OptimizerAlgorithm)o;
			if(op.getClass() != this.getClass()) return false;
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	protected void report()
	{
		System.out.println("Total Number of Optimization Steps: " + this.totalNum);
		System.out.println("Total Optimization Time: " + this.totalTime);
	}
	
	protected double[] getValues(ArrayList<OptimizableParameter> list)
	{
		// Returns null for an empty or missing list, and restoreValues then ignores that null.
		if(list == null || list.size() <= 0)
			return null;
		
		double[] values = new double[list.size()];
		for(int i=0; i<list.size(); i++)
			values[i] = list.get(i).getValue();
		
		return values;
	}
	
	protected void restoreValues(double[] values, ArrayList<OptimizableParameter> list)
	{
		// A null array or a length mismatch leaves every parameter untouched, so no restore is
		// ever partial.
		if(list == null || list.size() <= 0 || values == null || values.length != list.size())
			return;
		
		for(int i=0; i<list.size(); i++)
		{
			list.get(i).setValue(values[i]);
			list.get(i).updateParent();
		}
	}
	
	public ArrayList<OptimizableParameter> getParameterList() { return this.pList; }
	public void setParameterList(ArrayList<OptimizableParameter> parameters) { this.pList = parameters; }
	
	public void setOptimizerEvent(OptimizerEvent evt) { this.evt = evt; }
	
	public void systemChanged(ParticleSystemChangedEvent evt)
	{
		// The cast assumes ShapeParticleSystem sources, matching addSystemListener, which
		// registers only on the project's shape particle systems.
		ShapeParticleSystem system = (ShapeParticleSystem) evt.getSystem();
		DistributeParticlesCommand command = new DistributeParticlesCommand();
		command.setSystem(system);
        command.execute();
	}
}
