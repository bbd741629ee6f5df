/*
 * Measures how well a model curve fits observed points on a MidaLix chart. The two series are
 * looked up by name, and the error is a weighted sum of squared residuals over the observed points
 * that are selected. getK gives the degrees of freedom: selected points minus the optimizer's
 * parameter count. getPanel builds an editing panel bound to this instance.
 */
package syratra.errorfunctions;

import iras.chart.data.AnalyticFunctionData;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.chart.data.PointFunctionData;
import iras.graph.data.GraphData;
import iras.mathparser.functions.Function;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import telnoro.project.Project;

import midalix.graphs.MidaLix;

import syratra.OptimizableParameter;
import syratra.errorfunctions.panels.GraphErrorPanel;
import syratra.errorfunctions.parameters.GraphErrorFunctionParameters;

public class GraphErrorFunction extends ErrorFunction {

    private static final long serialVersionUID = 1L;
    
    private GraphErrorFunctionParameters param = new GraphErrorFunctionParameters();
    private MidaLix graph = null;
    /**
     * Chart series names used for the lookups; they default to Observed and Model.
     */
    private String obsDataName = "Observed";
    private String modelDataName = "Model";
    
    /**
     * Added in quadrature to each point's y error to form the weight denominator.
     */
    private double sigma = 1.0;
    
    @Override
    public String getName() {
        return "Graph Error Function";
    }
    
    public MidaLix getGraph()
    {
        return graph;
    }

    public void setGraph(MidaLix graph) {
        this.graph = graph;
    }

    @Override
    public double error() throws Exception {
        if ( graph == null ) throw new Exception("No plot defined in optimizer");
        ChartData obs = graph.getChart().getData(obsDataName);
        ChartData model = graph.getChart().getData(modelDataName);
        
        if ( obs == null || model == null) throw new Exception("Data not found in given graph");
        
        if ( !( obs instanceof PointData) )
        {
            throw new Exception("Observed data is not in point form");
        }
        
        Function function = null;
        
        // The model may be either point-function or analytic-function data; any other kind leaves
        // function null and is rejected below.
        if ( (Object) model instanceof PointFunctionData )
        {
            PointFunctionData fData = (PointFunctionData) (Object) model;
            function = fData.getFunction();
        }
        else if ( model instanceof AnalyticFunctionData ) 
        {
            AnalyticFunctionData fData = (AnalyticFunctionData) model;
            function = fData.getFunction();
        }
        
        if ( function == null ) throw new Exception("Model data is not in function form");
        
        PointData obsData = (PointData) obs;
        
        double sum = 0.0;
        
        int n = 0;
        ArrayList<Point2D> points = obsData.getDrawablePoints();
        for ( int i = 0; i < points.size(); i++ )
        {
            if ( obsData.isPointSelected(i))
            {
                Point2D point = points.get(i);

                double x = point.getX();
                double yModel = function.getY(x);
                double yObs = point.getY();

                double yErr = obsData.getError(i).getY();

                // Each term is the squared residual over sigma squared plus yErr squared; e.g.
                // yObs 3, yModel 2, sigma 1 and yErr 1 give 1/2 = 0.5.
                double value = (yObs-yModel)*(yObs-yModel)/(sigma*sigma + yErr*yErr);
                
                sum += value;    
                
                n += 1;
            }
        }
        
        // n only checks that at least one point is selected; the sum is returned undivided.
        if ( n <= 0 ) throw new Exception("No selected point in observed data set");
        
        return sum;             
    }
    
    public double getK() throws Exception
    {
        //Determine number of selected data points (N)
        //Determine number of parameters of the problem (P)
        //Return N-P
        
        if ( graph == null ) throw new Exception("No plot defined in optimizer");
        ChartData obs = graph.getChart().getData(obsDataName);
        
        if ( obs == null ) throw new Exception("Data not found in given graph");
        if ( !( obs instanceof PointData) )
        {
            throw new Exception("Observed data is not in point form");
        }
                 
        int N = 0;
        PointData obsData = (PointData) obs;
        // Counts selected points over obsData.size(); e.g. 10 selected points with 3 parameters
        // give 7.
        for ( int i = 0; i < obsData.size(); i++ )
        {
            if ( obsData.isPointSelected(i)) N += 1;
        }
        
        int P = 0;
        
        // P is read from the project's optimizer, not from this function, and stays 0 when that
        // list is null.
        ArrayList<OptimizableParameter> params = Project.instance().getParameters().optimizerParam.optimizer.getParameterList();
        if ( params != null ) P = params.size();
        
        
        // The result is zero or negative when the parameters outnumber the selected points.
        return N-P;
        
    }
    

    @Override
    public GraphErrorFunctionParameters getParameters() {
        return param;
    }

    @Override
    public GraphErrorPanel getPanel() {
        // A new panel is built on each call and bound to this instance.
        GraphErrorPanel panel = new GraphErrorPanel();
        panel.setErrorFunction(this);
        return panel;
    }

    public GraphData getObservedData()
    {
        return null;
    }
    
    
    public String getObsDataName() {
        return obsDataName;
    }

    public void setObsDataName(String obsDataName) {
        this.obsDataName = obsDataName;
    }

    public String getModelDataName() {
        return modelDataName;
    }

    public void setModelDataName(String modelDataName) {
        this.modelDataName = modelDataName;
    }

    /**
     * @return the sigma
     */
    public double getSigma() {
        return sigma;
    }

    /**
     * @param sigma the sigma to set
     */
    public void setSigma(double sigma) {
        this.sigma = sigma;
    }
    
}
