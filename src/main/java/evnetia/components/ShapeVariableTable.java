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
		
		update = true;
		try {
			for(int i=0;i<sVariables.size();i++) {
				// Each selected variable moves by num in turn.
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
