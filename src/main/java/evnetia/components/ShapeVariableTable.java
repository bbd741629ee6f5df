/*
 * A worksheet table over the project's shape variables that sends shift, add and remove through
 * MathManager, which also refreshes dependencies and notifies listeners.
 */
package evnetia.components;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import evnetia.MathManager;
import evnetia.expressions.ShapeVariable;

public class ShapeVariableTable extends WorkSheetTable {
	private MathParameters param = null;
	
	public ShapeVariableTable() {
		super(Project.instance().getParameters().mathParam.variables);
	}
	
	public ShapeVariableTable(ArrayList<ShapeVariable> vars) {
		super(vars);
	}
	
	/**
	 * Called by WorkSheetTable.shift for each selected variable, so with auto-update on
	 * MathManager refreshes after every single move.
	 */
	protected void shift(ShapeVariable v, int num) {
		MathManager.instance().shift(v, num);
	}
	
	public void add() {
		MathManager.instance().addVariable();
	}
	
	public void add(ShapeVariable v) {
		MathManager.instance().addVariable(v);
	}
	
	public void remove(ArrayList<ShapeVariable> sVariables) {
		for(int i=0;i<sVariables.size();i++) {
			MathManager.instance().removeVariable(sVariables.get(i));		
		}
	}
}
