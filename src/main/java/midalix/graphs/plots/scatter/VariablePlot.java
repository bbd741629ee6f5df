/*
 * Plots the current value of a chosen project variable, checking before each read that the
 * variable is still in the project's variable list.
 */
package midalix.graphs.plots.scatter;

import iras.mathparser.Variable;

import java.io.Serializable;
import java.util.ArrayList;

import telnoro.project.Project;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.VariablePlotPanel;

import evnetia.expressions.ShapeVariable;

public class VariablePlot extends ScatterPlot implements Serializable {
	private static final long serialVersionUID = 1L;


	/******************************************************
	 *  Data
	 ******************************************************/

	/**
	 * the variable that this represents
	 */
	private Variable variable = null;
		
	public void setVariable(Variable v) {
		variable = v;
	}
	public Variable getVariable() {
		return variable;
	}

	/**
	 * Get the panel that adjusts this plot.
	 */
	@Override
	public VariablePlotPanel getChildPanel() {
		return new VariablePlotPanel(this);
	}

	/**
	 * A string name for this plot
	 */
	@Override
	public String toString() {
		return "Variables";
	}

	@Override
	public String axisName() {
		if (variable == null) {
			return "No Variable";
		}
		return variable.getName();
	}
	/**
	 * Clears the chosen variable unless the same object, compared by reference, is still in the
	 * project's list; an equal copy does not count.
	 */
	private void verify() {
		
		ArrayList<ShapeVariable> variables = 
					Project.instance().getParameters().mathParam.variables;
		
		for (int i = 0; i < variables.size(); i++) {
			
			if (variables.get(i) == variable) return;
		}
		
		setVariable(null);
	}
	/**
	 * Get the current value of the variable
	 */
	@Override
	public double getValue() {
		
		verify();
		
		// A cleared or never-set variable plots as 0, and axisName shows No Variable.
		if (variable == null) {
			return 0;
		}
		
		return variable.getValue();
	}
}
