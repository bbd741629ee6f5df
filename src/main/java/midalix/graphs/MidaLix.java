package midalix.graphs;

import iras.chart.Chart;
import iras.chart.commands.ImportPointsCommand;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.chart.io.AsciiFile;
import iras.graph.io.GraphDataFile;
import iras.graph.parameters.DataParameters;
import iras.graph.parameters.GraphParameters;
import iras.misc.IrasColor;
import iras.misc.IrasRandom;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Color3f;

import fenviza.filters.Filter;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import midalix.GraphImage;
import midalix.events.PlotChangedEvent;
import midalix.events.PlotChangedListener;
import midalix.parameters.BestFitParameters;

/**
 * Base graph class that uses an iras.chart Chart object to store the graphical
 * data and plot it in a GUI.
 */
public abstract class MidaLix
	implements Serializable, PlotChangedListener, RenderListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the graph contains model data
	 */
	public static final String MODEL_DATA_NAME = "Model Data";
	
	/**
	 * Parameters of the graph's model data
	 */
	protected DataParameters modelParameters;
	
	/**
	 * Parameters of the graph's observed data
	 */
	protected DataParameters observedParameters;
	
	/**
	 * Some graphs have parameters
	 */
	protected GraphParameters graphParameters;
	
	/**
	 * Observed data file
	 */
	protected GraphDataFile observedFile;
	
	/**
	 * Background image
	 */
	protected GraphImage bgImage;
	
	/**
	 * Chart used to plot the graphical data
	 */
	private Chart chart;
	
	/**
	 * Friendly name for the graph
	 */
	private String name = "";
	
	/**
	 * If this graph is realtime
	 */
	private boolean realtime = true;
	
	/**
	 * If this graph cleares between plots
	 */
	private boolean clear = true;
	
	/**
	 * If the points plotted have a ordinal number label
	 * attached to them.
	 */
	private boolean labels = false;
	
	/**
	 * If NULLS are allowed when plotting
	 */
	private boolean allowNull = false;
	
	/**
	 * Object that keeps track of the parameters
	 * of the best fit line drawn on this graph (if any).
	 */
	private BestFitParameters bestFitParameters = new BestFitParameters();
	
	/**
	 * Panel
	 */
	private transient JPanel panel = null;
	
	/**
	 * The filters for this graph.
	 */
	private ArrayList<Filter> filters = new ArrayList<Filter>();
	
	/**
	 * The chart exists before any subclass constructor body runs, and subclasses rely on that.
	 */
	public MidaLix()
	{
		initialize();
	}
	
	private void initialize()
	{
		chart = new Chart();

        // the graph is informed by the renderer through render
        // events, so it can plot when it is real-time
		Renderer.instance().addRenderListener(this);
	}
	
	/**
	 * Disposing the graph
	 */
	public void dispose()
	{
		// After dispose, render events no longer reach this graph.
		chart.dispose();
		getFilters().clear();
		
		Renderer.instance().removeRenderListener(this);
	}
	
	/**
	 * Get the chart used to plot the graphical data
	 * @return Chart
	 */
	public Chart getChart()
	{
		return chart;
	}

    public JPanel getPanel()
    {
        // Built once and reused. The field is transient, so after deserialization it is null and
        // is rebuilt on the next call.
        if (panel == null)
        {
            panel = getChildPanel();
        }
		return panel;
	}

    protected abstract JPanel getChildPanel();

	/**
	 * Place the result of the computation on the graph
	 */
	public void plot()
	{
	}
	
	/**
	 * Clear the chart
	 */
	public void clear()
	{
        chart.clear();
	}
	
	/**
	 * Returns the model data of the graph, creating it if it does not exist
	 * @return PointData
	 */
	public PointData getModelData()
	{
		// Returns the first PointData whose name matches MODEL_DATA_NAME, ignoring case. Otherwise
		// a new one is created and added, so repeated calls share one instance. If createModelData
		// returns null, nothing is added and null is returned.
		ArrayList<ChartData> dList = chart.getData();
		for (int i = 0; i < dList.size(); i++)
		{
			ChartData data = dList.get(i);
			if (data instanceof PointData)
			{
			    // match name
				if (data.getParameters().getName().equalsIgnoreCase(MODEL_DATA_NAME))
				{
					return (PointData) data;
				}
			}
		}
		
		PointData data = createModelData();
		if (data != null)
		{
		    chart.addData(data);
		}
		return data;
	}
	
	/**
	 * Get the selected data
	 * @return PointData
	 */
	public PointData getSelectedData()
	{
		// Returns the first entry that is selected, visible and a PointData, or null when none is.
		ArrayList<ChartData> data = chart.getData();
		for (int i = 0; i < data.size(); i++)
		{
			ChartData d = data.get(i);
			if (d.getParameters().isSelected() && d.getParameters().isVisible())
				if (d instanceof PointData)
				{
					return (PointData) d;
				}
		}
		
		return null;
	}
	
	/**
	 * Create the model data
	 * @return
	 */
	protected PointData createModelData()
	{
		PointData data = new PointData();
		data.setSavePoints(false);
		data.getParameters().setName(MODEL_DATA_NAME);
		data.getParameters().setSelected(true);
		return data;
	}
	
    /**
     * Store the current active graph. The difference between this
     * and the plot method is that the plot method constantly modifies
     * the points of the model data, while this method copies this
     * model data, giving it a new name ("Stored"), and adds it to the
     * chart. We store when we want to keep the current active result
     * of a computation.
     */
	public PointData store()
	{
		// clone the drawn model data
        // with a specific name
		PointData modelData = getModelData();
		// A copy, so later plots do not change the stored points. The name "Stored" keeps
		// getModelData from ever returning it.
		PointData cData = modelData.copy();
		cData.getParameters().setName("Stored");
		
		// give the stored data a random color,
		// darkened if it is too bright
		Color color = new IrasRandom().randomColor();
		Color3f c = new Color3f(color);
		// Only colors with grey above 0.5 are darkened. For example, grey 0.8 multiplies every
		// component by 0.2, and grey 0.6 multiplies it by 0.4.
		float grey = (float)IrasColor.getGrey(c);
		if (grey > 0.5) 
			c.scale(1 - grey);
		cData.getParameters().setColor(c.get());

        // add the copied data to the chart
        chart.addData(cData);
		return cData;
	}	
	
	@Override
	public String toString()
	{
		// The chart name, which convertToPlot sets from the graph name.
		return chart.getParameters().getName();
	}
	
	/**
	 * Subtract the best fit line (if any) from the model data
	 */
	protected void subtractBestFit()
	{
		
	}
	
    /**
     * Realtime only gates plots caused by render events. plotChanged plots whatever this flag
     * says.
     */
    public void setRealtime(boolean value)
    {
        this.realtime = value;
    }
	
	/**
	 * Check if this graph is realtime
	 * @return True if real-time, else False
	 */
	public boolean isRealtime()
	{
		return realtime;
	}

	/**
	 * Set whether the graph clears between plots
	 * @param value
	 */
	public void setClear(boolean value)
	{
		// Subclasses read this in plot(). When it is true, ScatterGraph empties the model data
		// before adding each point.
		this.clear = value;
	}
	
	/**
	 * Check if this graph clears between plots
	 * @return Clear
	 */
	public boolean isClear()
	{
		return clear;
	}
	
	/**
	 * Set whether NULLS are allowed
	 * @param value
	 */
	public void setAllowNull(boolean value)
	{
		// ScatterGraph keeps infinite or NaN points only when this is true.
		allowNull = value;
	}
	
	/**
	 * If NULL values are allowed
	 * @return True if NULLS allowed otherwise false.
	 */
	public boolean isAllowNull()
	{
		return allowNull;
	}
	
    /**
     * If the points have labels with an ordinal
     * number attached to them.
     * @param value
     */
	public void setLabels(boolean value)
	{
		labels = value;
	}
	
    /**
     * If the points have labels with an ordinal
     * number attached to them.
     * @return boolean
     */
	public boolean isLabels()
	{
		return labels;
	}
	
	public BestFitParameters getBestFitParameters()
	{
		return bestFitParameters;
	}
	
	@Override
	public void plotChanged(PlotChangedEvent evt)
	{
		// Any plot change replots at once, whether or not the graph is realtime.
		plot();
	}

	@Override
	public void renderEvent(RenderEvent e)
	{
		// only render events of type 1 trigger a plot
		if (e.getType() != 1)
			return;
		
		if (isRealtime())
			plot();
	}
	
	/**
     * Converts from the old format to the new
     * PointData format.    
	 * @return this
	 */
	protected Object readResolve() throws ObjectStreamException
	{
	    // Deserialization does not run this class's constructor. So a bestFitParameters missing
	    // from the stream, and the renderer registration, are restored here.
	    if (bestFitParameters == null)
	    {
	        bestFitParameters = new BestFitParameters();
	    }
	    
	    // A non-null graphParameters marks the old format. Conversion replaces the chart and nulls
	    // the old fields, so this runs only once per saved graph.
	    if (graphParameters != null)
	    {
	        convertToPlot();
	    }
	    
		// register again as render listener
		Renderer.instance().addRenderListener(this);
		
		return this;
	}

    private void convertToPlot()
    {
        // The old chart is discarded. It is rebuilt from an empty model data set plus the points
        // re-imported from the observed file, if one is set.
        chart = new Chart();
        PointData mData = new PointData();
        mData.getParameters().setName(MODEL_DATA_NAME);
        chart.addData(mData);
        
        if (observedFile != null)
        {
            PointData oData = new PointData();
            oData.getParameters().setName("Observed");
          
            AsciiFile aFile = new AsciiFile();
            aFile.setFilename(observedFile.getParameters().filename);
            aFile.setSeparator(AsciiFile.detectSeparator(aFile.getFilename()));
            aFile.setxColumn(observedFile.getParameters().xColumn);
            aFile.setyColumn(observedFile.getParameters().yColumn);
            
            ImportPointsCommand command = new ImportPointsCommand();
            command.execute(oData, aFile);
            
            chart.addData(oData);
            oData.getParameters().setColor(Color.ORANGE);
            oData.getParameters().setType("Scatter");
        }

        // assign name of graph to chart
        chart.getParameters().setName(name);
        chart.autoRange();
        
        // clear the obsolete fields, so that they are
        // not written again when the graph is saved
        modelParameters = null;
        observedParameters = null;
        graphParameters = null;
        observedFile = null;
        bgImage = null;
    }
    
	public ArrayList<Filter> getFilters()
	{
	    // the filters may be missing after deserialization
	    if (filters == null)
	    {
	        filters = new ArrayList<Filter>();
	    }
		return filters;
	}
}
