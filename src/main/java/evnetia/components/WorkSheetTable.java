/*
 * A JTable over a list of ShapeVariables that the table model reads directly, so changes to the
 * list show up after revalidate. It repaints on any VariableManager change. shift moves the
 * selected block one variable at a time and then reselects it by identity. Subclasses redirect
 * shift, add and remove to other owners.
 */
package evnetia.components;

import iras.components.IrasJTable;
import iras.mathparser.VariableManager;
import iras.mathparser.events.VariableChangedEvent;
import iras.mathparser.events.VariableChangedListener;
import iras.misc.IrasArrayList;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import evnetia.dialogs.VariableSelectionDialog;
import evnetia.expressions.ShapeVariable;

public class WorkSheetTable extends IrasJTable implements TableModelListener,
		VariableChangedListener {
	
	private boolean update = false;
	
	private ArrayList<ShapeVariable> variables = null;
	
	public WorkSheetTable(ArrayList<ShapeVariable> variables) {
		this.variables = variables;
		initialize();
	}
	
	private void initialize() {
		ShapeVariableTableModel model = new ShapeVariableTableModel();
		model.setVarialbes(variables);
		setModel(model);
		
		VariableManager.instance().addChangedListener(this);
		getModel().addTableModelListener(this);

		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn vColumn = getColumnModel().getColumn(i);
			vColumn.setCellRenderer(new ShapeVariableTableCellRenderer());
		}

		addKeyListener(new VariableTableKeyboard());
	}
	
	public ArrayList<ShapeVariable> getVariables() {
		return variables;
	}
	
	public ArrayList<ShapeVariable> getSelectedVariables() {
		ArrayList<ShapeVariable> list = new ArrayList<ShapeVariable>();
		// shift treats the first and last entries here as the top and bottom edges of the
		// selection.
		int[] rows = getSelectedRows();
		for(int i=0;i<rows.length;i++) {
			list.add(variables.get(rows[i]));
		}
		
		return(list);
	}
	
	public void setSelectedVariables(ArrayList<ShapeVariable> sVariables) {
		if( sVariables.size() <= 0 ) {
			return;
		}
		
		int[] rows = new int[sVariables.size()];
		for(int i=0;i<sVariables.size();i++) {
			// Rows are found by identity in the current list, so the selection follows the
			// variables after they move.
			int index = variables.indexOf(sVariables.get(i));
			rows[i] = index;
		}
		setSelectedRows(rows);
	}
	
	public void shift(int num) {
		ArrayList<ShapeVariable> sVariables = getSelectedVariables();
		if( sVariables.size() <= 0 ) {
			return;
		}
		// A selection already at the edge it moves to stays as it is.
		int lead = variables.indexOf(sVariables.get(num > 0 ? sVariables.size() - 1 : 0)) + num;
		if( lead < 0 || lead >= variables.size() ) {
			return;
		}
		
		update = true;
		try {
			for(int j=0;j<sVariables.size();j++) {
				// Each selected variable moves by num in turn, leading edge first.
				int i = num > 0 ? sVariables.size() - 1 - j : j;
				// Moving the leading one first stops a selected variable from being swapped with
				// another selected one; in the example c moves, then b, giving [a, d, b, c].
				shift(sVariables.get(i), num);	
			}
		} finally {
			update = false;
		}
		
		revalidate();
		setSelectedVariables(sVariables);
	}
	
	/**
	 * Moves one variable num places in the list.
	 */
	protected void shift(ShapeVariable v, int num) {
		IrasArrayList.shift(variables, v, num);
	}
	
	public void add() {
		// Appends whatever the dialog returns; a null selection leaves the list unchanged.
		VariableSelectionDialog d = new VariableSelectionDialog(this, true);
		d.setVisible(true);
		
		ShapeVariable v = (ShapeVariable) d.getSelection();
		if( v == null ) {
			return;
		}
		
		add(v);
	}
	
	public void add(ShapeVariable v) {
		variables.add(v);
		revalidate();
	}
	
	public void remove(ArrayList<ShapeVariable> sVariables) {
		for(int i=0;i<sVariables.size();i++) {
			variables.remove(sVariables.get(i));		
		}
		
		((AbstractTableModel) getModel()).fireTableDataChanged();
		revalidate();
	}
	
	@Override
	public void variableChanged(VariableChangedEvent evt) {
		// Any change in the VariableManager redraws the whole table, since values and validity
		// colours may have changed.
		revalidate();
		repaint();
	}
	
}
