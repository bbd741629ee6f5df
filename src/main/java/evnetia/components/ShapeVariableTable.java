package evnetia.components;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import evnetia.MathManager;
import evnetia.expressions.ShapeVariable;

/**
 * Routes edits through MathManager rather than the list itself, so listeners, required lists and
 * events stay consistent.
 */
public class ShapeVariableTable extends WorkSheetTable {
	private MathParameters param = null;
	
	private boolean update = false;
	
	public ShapeVariableTable() {
		// Binds to the variable list of the project current at construction.
		super(Project.instance().getParameters().mathParam.variables);
	}
	
	public ShapeVariableTable(ArrayList<ShapeVariable> vars) {
		super(vars);
	}
	
	public void shift(int num) {
		ArrayList<ShapeVariable> sVariables = getSelectedVariables();
		if( sVariables.size() <= 0 ) {
			return;
		}
		// A selection already at the edge it moves to stays as it is.
		int lead = getVariables().indexOf(sVariables.get(num > 0 ? sVariables.size() - 1 : 0)) + num;
		if( lead < 0 || lead >= getVariables().size() ) {
			return;
		}
		
		update = true;
		try {
			for(int j=0;j<sVariables.size();j++) {
				// Each selected variable moves by num in turn, leading edge first.
				int i = num > 0 ? sVariables.size() - 1 - j : j;
				MathManager.instance().shift(sVariables.get(i), num);
			}
		} finally {
			update = false;
		}
		
		revalidate();
		// Selection is restored by object, so it follows the variables to their new rows.
		setSelectedVariables(sVariables);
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
