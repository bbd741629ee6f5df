package midalix.graphs;

import iras.chart.data.PointData;

import java.awt.Color;
import java.io.ObjectStreamException;

import midalix.events.PlotChangedEvent;
import midalix.graphs.panels.ScatterPanel;
import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.IntensityPlot;
import midalix.graphs.plots.scatter.TimePlot;

/**
 * Scatter graph that adds one point per plot, with x read from the x-axis plot and y from the
 * y-axis plot. Points accumulate until store() moves them into a stored copy.
 */
public class ScatterGraph extends MidaLix
{
	private static final long serialVersionUID = 1L;
	
	private ScatterPlot xAxis;
	private ScatterPlot yAxis;
	
	public ScatterGraph()
	{
		setClear(false); // we want to keep the points we plotted
		// The axis setters use getChart(), which the MidaLix constructor has already created by
		// this point.
		setXAxisPlot(new TimePlot());
		setYAxisPlot(new IntensityPlot());
	}
	
	@Override
	protected PointData createModelData()
	{
		PointData data = super.createModelData();
		data.getParameters().setType("Scatter");
		data.getParameters().setColor(new Color(0, 100, 0));
		return data;
	}

	@Override
	public void plot()
	{
		PointData mData = getModelData();
		
		if (isClear())
			mData.clear();
		
		try
		{
			// Any exception from reading the values through updating the labels ends this plot
			// call silently. A point added before the failure stays in the model data.
			double x = xAxis.getValue();
			double y = yAxis.getValue();
			
			// infinite or NaN values are skipped unless
			// NULLs are allowed for plotting
			if ((Double.isInfinite(y) || Double.isInfinite(x)) || (Double.isNaN(y) || Double.isNaN(x)))
			{
				if (!isAllowNull())
					return;
			}
			
			mData.addPoint(x, y);
			
			if (isLabels())
			{
				// The label is the 1-based count. After the third point is added, size is 3, so
				// index 2 gets label "3".
				String label = "" + getModelData().size();
				mData.setLabel(mData.size() - 1, label);
			}
			
			// always auto-range once a point is added
			getChart().autoRange();
			
			// put the axis names of the plots onto the chart
	        getChart().getParameters().setyAxisLabel(yAxis.axisName());
	        getChart().getParameters().setxAxisLabel(xAxis.axisName());
	        getChart().getParameters().update();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected ScatterPanel getChildPanel()
	{
		return new ScatterPanel(this);
	}
	
	public void setXAxisPlot(ScatterPlot plot)
	{
		// Detach from the previous plot so its changes no longer trigger this graph's plot. The
		// new plot must not be null, because its axis name is read at once.
		if (xAxis != null)
			xAxis.removeChangedListener(this);
		xAxis = plot;
		
        getChart().getParameters().setxAxisLabel(xAxis.axisName());
        getChart().getParameters().update();
        
		plot.addChangedListener(this);
	}
	
	public void setYAxisPlot(ScatterPlot plot)
	{
		if (yAxis != null)
			yAxis.removeChangedListener(this);
		yAxis = plot;
		
        getChart().getParameters().setyAxisLabel(yAxis.axisName());
        getChart().getParameters().update();
		
		plot.addChangedListener(this);
	}

	public ScatterPlot getXAxisPlot()
	{
		return xAxis;
	}
	
	public ScatterPlot getYAxisPlot()
	{
		return yAxis;
	}
	
	@Override
	public PointData store()
	{
		PointData data = super.store();
		// The stored copy is drawn as "Connected", while the live model data stays "Scatter".
		data.getParameters().setType("Connected");
		
		// signal that the parameters of the stored data have changed
		data.getParameters().update();
		
		// clear the model data so it does not keep on growing
		getModelData().clear();
		return data;
	}
	
	@Override
	public void plotChanged(PlotChangedEvent evt)
	{
		super.plotChanged(evt);
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		
		// Re-running the setters registers this graph again as a listener on the restored plots
		// and puts their axis names back on the chart.
		setXAxisPlot(xAxis);
		setYAxisPlot(yAxis);
		return this;
	}
}
