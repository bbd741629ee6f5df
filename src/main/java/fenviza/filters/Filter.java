/*
 * Base for range filters that keep or drop volume points and grid cells by one scalar that each
 * subclass extracts. filter reads that value through the matching getValue overload and accepts it
 * when it lies within the inclusive min and max limits, and the static filter needs every filter
 * in a list to accept. getTypes builds one sample of each kind, and copy makes a fresh one through
 * newInstance. The Swing panel is built lazily and is not serialized.
 */
package fenviza.filters;

import iras.misc.IrasArrayList;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import fenviza.filters.panels.DefaultFiltersPanel;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

public abstract class Filter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean enabled;
    private transient JPanel panel;

    private double min;
    private double max;
    private String name;

    public Filter()
    {
        enabled = true;
        panel = null;
        // Wide default limits of plus or minus 1e80 let a new filter accept practically any value.
        min = -1e80;
        max = 1e80;
        name = "";
    }

    public static ArrayList<Filter> getTypes()
    {
        ArrayList<Filter> types = new ArrayList<Filter>();
        types.add(new DensityFilter());
        types.add(new TemperatureFilter());
        types.add(new PressureFilter());
        types.add(new SpeedFilter());
        types.add(new VxFilter());
        types.add(new VyFilter());
        types.add(new VzFilter());
        types.add(new PosXFilter());
        types.add(new PosYFilter());
        types.add(new PosZFilter());
        types.add(new DistanceFilter());
        IrasArrayList.sort(types);
        return types;
    }

    public abstract Filter newInstance();

    public Filter copy()
    {
        Filter f = newInstance();
        copy(f);
        return f;
    }

    /**
     * Hook for subclasses to copy their own settings; the base copies nothing, so a copy starts
     * with the default enabled flag, limits and name.
     */
    public void copy(Filter f)
    {
    }

    public boolean filter(Object o)
    {
        // A disabled filter accepts every object, even one of a type it cannot read.
        if (!isEnabled())
            return true;

        double value = 0;

        if (o instanceof VolumePoint)
            value = getValue((VolumePoint) o);
        else if (o instanceof HydroCell)
            value = getValue((HydroCell) o);
        else
            return false;

        // Both bounds are inclusive: with min 0 and max 10, the values 0 and 10 pass and 10.5
        // fails; NaN fails every comparison and is rejected.
        if (min <= value && value <= max)
            return true;

        return false;
    }

    /**
     * An empty list accepts everything, and checking stops at the first filter that rejects.
     */
    public static boolean filter(Object o, ArrayList<Filter> filters)
    {
        for (int i = 0; i < filters.size(); i++)
            if (!filters.get(i).filter(o))
                return false;
        return true;
    }

    protected abstract double getValue(VolumePoint p);
    protected abstract double getValue(HydroCell p);
    protected abstract String getTypeName();

    @Override
    public String toString()
    {
        return name + "[ " + getTypeName() + " ]";
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public JPanel getPanel()
    {
        if (panel == null)
            panel = createPanel();
        return panel;
    }

    protected JPanel createPanel()
    {
        return new DefaultFiltersPanel(this);
    }

    public double getMin()
    {
        return min;
    }

    public void setMin(double min)
    {
        this.min = min;
    }

    public double getMax()
    {
        return max;
    }

    public void setMax(double max)
    {
        this.max = max;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
