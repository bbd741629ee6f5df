/*
 * Base class for plots that sample a field grid along a path. Each subclass returns one number for
 * a given grid, path and time, and it can get that number through getVector. getVector takes the
 * path point at that time, converts it to meters and interpolates the grid linearly at that
 * position. getTypes lists one new instance of each field plot kind. Copies are deep copies made
 * by serialization.
 */
package midalix.graphs.plots;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.LinearInterpolator;
import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.ShapeUnits;
import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;
import dorroria.interpolators.FieldInterpolator;

import midalix.graphs.plots.field.AXPlot;
import midalix.graphs.plots.field.AYPlot;
import midalix.graphs.plots.field.AZPlot;
import midalix.graphs.plots.field.PhasePlot;
import midalix.graphs.plots.field.XPlot;
import midalix.graphs.plots.field.YPlot;
import midalix.graphs.plots.field.ZPlot;

public abstract class FieldPlot extends ShapePlot{
	private static final long serialVersionUID = 1L;



	public JPanel getChildPanel(){
		return new JPanel();
	}
	
	
	public abstract double getValue(FieldGrid fieldGrid, ShapePath path, double time);
	
	public abstract String getName();
	
	/** Returns all the data types */
	public static ArrayList<FieldPlot> getTypes(){
		ArrayList<FieldPlot> list = new ArrayList<FieldPlot>();
		list.add(new AXPlot());
		list.add(new AYPlot());
		list.add(new AZPlot());
		list.add(new PhasePlot());
		list.add(new XPlot());
		list.add(new YPlot());
		list.add(new ZPlot());
		return list;
	}
	
	/**
	 * Deserialization keeps the read object itself.
	 */
	protected Object readResolve(){return this;}
	public String toString(){return getName();}
	
	public FieldPlot copy(){
		FieldPlot p = (FieldPlot) ObjectSerializer.deepCopy(this);
		return p;
	}

	

	/**
	 * Equality depends only on the runtime class: any two instances of the same subclass are
	 * equal, whatever their field values.
	 */
	public boolean equals(Object o){
		if(o != null && o.getClass() == this.getClass()) return true;
		return false;
	}
	
	
	protected final Point3d getPointInMeters(ShapePath path, double time){
		Point3d pos = path.getPoint(time);
		// Path points are in world units, while the grid is sampled in meters.
		pos = ShapeUnits.worldToMeters(pos.x, pos.y, pos.z);
		return pos;
	}


	protected final Vector3d getVector(FieldGrid grid, ShapePath path, double time) {
		Point3d pos = getPointInMeters(path, time);
		// A new linear interpolator is created on every call, so calls share no interpolator
		// state.
		Interpolator interpolator = new LinearInterpolator();
		Vector3d v = FieldInterpolator.interpolate(grid, pos, interpolator);
		return v;
	}


}
