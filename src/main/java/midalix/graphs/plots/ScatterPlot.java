/*
 * Base class for measurement plots. Each subclass supplies an axis name and a getValue that may
 * throw. getTypes returns one fresh instance of each measurement kind. copy duplicates a plot by
 * serialization.
 */
package midalix.graphs.plots;

import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import midalix.graphs.plots.scatter.ColorPlot;
import midalix.graphs.plots.scatter.IntensityPlot;
import midalix.graphs.plots.scatter.MagnitudePlot;
import midalix.graphs.plots.scatter.OpacityPlot;
import midalix.graphs.plots.scatter.StromgrenPlot;
import midalix.graphs.plots.scatter.TimePlot;
import midalix.graphs.plots.scatter.VariablePlot;

/**
 * Abstract class used for plotting measurements.
 *
 */
public abstract class ScatterPlot extends ShapePlot{
	private static final long serialVersionUID = 1L;
	
	
	
	/** Returns the name of the axis */
	public abstract String axisName();
	
	
	/**
	 * Returns the next measurement data point in this category
	 */
	public abstract double getValue() throws Exception;



	/**
	 * Each call builds new instances, so callers can change them freely.
	 */
	public static ArrayList<ScatterPlot> getTypes(){
		ArrayList<ScatterPlot> plots = new ArrayList<ScatterPlot>();
		plots.add(new IntensityPlot());
		plots.add(new ColorPlot());
		plots.add(new MagnitudePlot());
		plots.add(new OpacityPlot());
		plots.add(new StromgrenPlot());
		plots.add(new TimePlot());
		plots.add(new VariablePlot());
		return plots;
	}

	public ScatterPlot copy(){
		return (ScatterPlot) ObjectSerializer.deepCopy(this);
	}
	
	
	/**
	 * Equality is by runtime class alone, so two plots of the same kind are equal regardless of
	 * their settings.
	 */
	public boolean equals(Object o){
		if(o != null && o.getClass() == this.getClass()) return true;
		return false;
	}
	
	
	
	
}
