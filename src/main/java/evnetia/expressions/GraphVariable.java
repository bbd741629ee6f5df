/*
 * A variable that mirrors a graph. Whenever the graph is set, its data changes or its variables
 * are cleared, the expression is replaced by the text of the y value of the graph's last model
 * point. With no graph, or an empty one, the previous expression stays.
 */
package evnetia.expressions;

import iras.chart.data.PointData;
import iras.graph.events.GraphDataChangedEvent;
import iras.graph.events.GraphDataChangedListener;

import java.util.ArrayList;

import midalix.graphs.MidaLix;

import brirato.VariableParameter;

/**
 * Represents a variable that takes it's value from a single graph.
 *
 */
public class GraphVariable extends ShapeVariable implements GraphDataChangedListener {

    private static final long serialVersionUID = 1L;

    /**
     * Null after dispose or the no-graph constructor; synch then does nothing.
     */
    private MidaLix graph = null;

    public GraphVariable(MidaLix graph) {
        // The one-argument parent constructor treats 0 as saved text, so the name becomes 0 and
        // the expression stays 1 until a graph supplies a point.
        super("0");
        setGraph(graph);
    }

    public GraphVariable() {
        this(null);
    }

    @Override
    public void dispose() {
        super.dispose();
        graph = null;
    }

    public void setGraph(MidaLix graph) {
        this.graph = graph;
        synch();
    }

    public void copy(GraphVariable v) {
        if (v == null) {
            return;
        }
        super.copy(v);
        // Copies the name, description and expression, then re-reads the last point from the other
        // variable's graph.
        setGraph(v.graph);
    }

    /**
     * The value is the y of the graph's latest model point. MathManager.refresh() comes here
     * through clearVariables(), so it follows the graph at every refresh and render start.
     */
    private void synch() {
        if (graph == null) {
            return;
        }
        PointData data = graph.getModelData();
        if (data != null && data.size() > 0) {
            // If the last point has y 2.5, the expression becomes 2.5 and getValue returns 2.5.
            setExpression("" + data.getPoint(data.size() - 1).getY());
        }
    }

    @Override
    public void clearVariables() {
        super.clearVariables();
        synch();
    }

    public void graphDataChanged(GraphDataChangedEvent evt) {
        synch();
        update();
    }

    @Override
	public boolean setVariableParameter(VariableParameter param){
        return true;
    }

    @Override
	public ArrayList<VariableParameter> getVariableParameters(){
        ArrayList<VariableParameter> vList = new ArrayList();
        String n = "value";
        double value = getValue();
        vList.add(new VariableParameter(this, n, value));
        return vList;
    }

    @Override
    public Object readResolve(){
        super.readResolve();
        return this;
    }
}
