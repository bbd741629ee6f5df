/*
 * Holds the display settings of a shape particle system on top of ParticleSystemParameters:
 * opacity, brightness, selection highlight, distribution mode, colour range, axis settings, render
 * input and a filter list. The opacity, brightness, showSelected and distribution setters call
 * update(); the colour-range and input setters only store the value. setDefault and copy reset or
 * transfer these values, and readResolve recreates input and filters when they are null after
 * loading.
 */
package telnoro.project.data;

import iras.j3d.AxisParameters;
import iras.parameters.Parameters;
import iras.particlesystem.ParticleSystemParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import fenviza.filters.Filter;

import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.RenderInput;

public class ShapeParticleSystemParameters extends ParticleSystemParameters
{
	//distribution types
	public static final int VOLUME = 0;
	public static final int SURFACE = 1;
	
	private double opacity = 0.0;
	private double brightness = 1.0;	
	private boolean showSelected = true;
	/**
	 * Meant to hold VOLUME or SURFACE; setDistribution stores any int without checking it.
	 */
	private int distribution = VOLUME;
	public AxisParameters axisParam = new AxisParameters();
	private static final long serialVersionUID = 1L;
	/**
	 * Bounds of the colour range, -100 to 100 by default; neither setter checks that the minimum
	 * stays below the maximum.
	 */
	private double colorMin = -100, colorMax = 100;
	private RenderInput input;
	private ArrayList<Filter> filters = new ArrayList<Filter>(); 
	
	public ShapeParticleSystemParameters()
	{
		setDefault();
	}
	
	public void setDefault()
	{
		super.setDefault();
		
		setOpacity(0.0);
		setBrightness(1.0);
		setShowSelected(true);
		setDistribution(VOLUME);
		
		colorMin = -100; colorMax = 100;
		
		// The null check covers a call made before the field initializers have run, such as one
		// from a superclass constructor.
		if(axisParam == null)
			axisParam = new AxisParameters();
		axisParam.setDefault();
		// Default axis: length 400, width 1, hidden.
		axisParam.length = 400;
		axisParam.width = 1;
		axisParam.visible = false;
		
		input = new MeshInput();
	}
	
	public void copy(Parameters p)
	{
		// Parameters of any other type are ignored without notice.
		if(!(p instanceof ShapeParticleSystemParameters))
			return;
		
		ShapeParticleSystemParameters pP = (ShapeParticleSystemParameters)p;
		setOpacity(pP.getOpacity());
		setBrightness(pP.getBrightness());
		setShowSelected(pP.isShowSelected());
		setDistribution(pP.getDistribution());
		
		colorMax = pP.colorMax;
		colorMin = pP.colorMin;
		
		if(axisParam == null)
			axisParam = new AxisParameters();
		axisParam.copy(pP.axisParam);

		// The render input is shared by reference with the source, not duplicated.
		input = pP.input;
		
		// This list keeps its own identity but ends up holding the same Filter objects as the
		// source.
		filters.clear();
		filters.addAll(pP.getFilters());
		
		super.copy(p);
	}
	
	public double getOpacity()
	{
		return opacity;
	}
	public void setOpacity(double opacity)
	{		
		this.opacity = opacity;
		
		update();
	}
	public double getBrightness()
	{
		return brightness;
	}
	public void setBrightness(double brightness)
	{		
		this.brightness = brightness;
		
		update();
	}
	public boolean isShowSelected() 
	{
		return showSelected;
	}
	public void setShowSelected(boolean showSelected) 
	{
		this.showSelected = showSelected;
		
		update();
	}
	
	//recreate fields missing from older serialized data
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		
		if(input == null)
			input = new MeshInput();
		
		if(filters == null)
			filters = new ArrayList<Filter>();
		
		return this;
	}

	public int getDistribution() 
	{
		return distribution;
	}

	public void setDistribution(int distribution) 
	{
		this.distribution = distribution;
		update();
	}

	public double getColorMin() 
	{
		return colorMin;
	}

	/**
	 * Unlike the opacity or brightness setters, this does not call update(), so listeners are not
	 * told of the change.
	 */
	public void setColorMin(double colorMin) 
	{
		this.colorMin = colorMin;
	}

	public double getColorMax() 
	{
		return colorMax;
	}

	public void setColorMax(double colorMax) {
		this.colorMax = colorMax;
	}

	public RenderInput getInput() {
		return input;
	}

	public void setInput(RenderInput input) 
	{
		this.input = input;
	}

	/**
	 * Returns the live list, so callers that change it (for example through
	 * ShapeParticleSystem.getFilters) change these parameters directly.
	 */
	public ArrayList<Filter> getFilters() 
	{
		return filters;
	}
}
