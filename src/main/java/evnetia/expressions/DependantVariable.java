/*
 * A variable whose value is borrowed from another variable rather than computed from its own
 * expression. getValue first searches MathManager's old-variable list for a variable whose name
 * equals this variable's expression text. Only when none matches does it evaluate the default
 * expression, with the project's math-parameter variables bound.
 */
package evnetia.expressions;

import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import evnetia.MathManager;

import brirato.VariableParameter;

public class DependantVariable extends ShapeVariable {

    private static final long serialVersionUID = 1L;

    public DependantVariable(String buffer) {
        super(buffer);
        // This runs after the inherited import, so any default read from the buffer is replaced by
        // 0.
        setDefaultExpression("0");
    }

    public DependantVariable(String name, String exp) {
        super(name, exp);
        setDefaultExpression("0");
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public double getValue() {
        ArrayList<Variable> oldVariables = MathManager.instance().getOldVariables();
        for (int i = 0; i < oldVariables.size(); i++) {
            Variable oldVar = oldVariables.get(i);
            // With the expression a and an old variable a of value 3.5, the result is 3.5.
            if (oldVar.getName().equals(getExpression())) {
                return oldVar.getValue();
            }
        }
        try{
            AnalyticFunction defaultFunction = new AnalyticFunction();
            defaultFunction.setFunctionString(getDefaultExpression());
            MathParameters param = Project.instance().getParameters().mathParam;
            for (int i=0;i<param.variables.size();i++){
                ShapeVariable var = param.variables.get(i);
                defaultFunction.setVariable(var);
            }
            // Any parse or evaluation failure in this block falls through to 0.0.
            double v = defaultFunction.getY(0.0);
            return v;
        }catch(Exception e){}
        return 0.0;
    }

    @Override
	public boolean setVariableParameter(VariableParameter param){
        // Parameter edits are accepted and ignored, and the list below is empty, so no parameter
        // is offered.
        return true;
    }

    @Override
	public ArrayList<VariableParameter> getVariableParameters(){
        ArrayList<VariableParameter> vList = new ArrayList();
        return vList;
    }

    @Override
    public Object readResolve(){
        super.readResolve();
        return this;
    }
}
