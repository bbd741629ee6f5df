/*
 * Base class for plots that read one number from each hydrodynamics cell, through the subclass's
 * getValue. getTypes returns one new instance of each cell quantity kind. toString shows the
 * plot's name. copy makes a deep copy by serialization, and equals compares only runtime classes.
 */
package midalix.graphs.plots;

import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import javax.swing.JPanel;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.hydro.CellIndexPlot;
import midalix.graphs.plots.hydro.DensityPlot;
import midalix.graphs.plots.hydro.MachPlot;
import midalix.graphs.plots.hydro.PressurePlot;
import midalix.graphs.plots.hydro.SpeedPlot;
import midalix.graphs.plots.hydro.TemperaturePlot;
import midalix.graphs.plots.hydro.VxPlot;
import midalix.graphs.plots.hydro.VyPlot;
import midalix.graphs.plots.hydro.VzPlot;
import midalix.graphs.plots.hydro.XPlot;
import midalix.graphs.plots.hydro.YPlot;
import midalix.graphs.plots.hydro.ZPlot;

public abstract class HydroPlot extends ShapePlot{
	private static final long serialVersionUID = 1L;



	/**
	 * Default options panel is an empty JPanel.
	 */
	public JPanel getChildPanel(){
		return new JPanel();
	}
	
	
	public abstract double getValue(HydroCell cell);
	
	public abstract String getName();
	
	/** Returns all the data types */
	public static ArrayList<HydroPlot> getTypes(){
		ArrayList<HydroPlot> list = new ArrayList<HydroPlot>();
		list.add(new DensityPlot());
		list.add(new PressurePlot());
		list.add(new SpeedPlot());
		list.add(new MachPlot());
		list.add(new TemperaturePlot());
		list.add(new XPlot());
		list.add(new YPlot());
		list.add(new ZPlot());
		list.add(new VxPlot());
		list.add(new VyPlot());
		list.add(new VzPlot());
		list.add(new CellIndexPlot());

		return list;
	}
	
	/**
	 * Deserialization returns the object as read.
	 */
	protected Object readResolve(){return this;}
	public String toString(){return getName();}
	
	public HydroPlot copy(){
		HydroPlot p = (HydroPlot) ObjectSerializer.deepCopy(this);
		return p;
	}

	

	/**
	 * Any two instances of the same subclass compare equal.
	 */
	public boolean equals(Object o){
		if(o != null && o.getClass() == this.getClass()) return true;
		return false;
	}
	
	
	
	
	
}
