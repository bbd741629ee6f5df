package evnetia.components;

import iras.error.ErrorHandler;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import evnetia.expressions.DividerVariable;
import evnetia.expressions.ShapeVariable;

/**
 * Table model over a shared variable list: one row per variable, read live from the list, so the
 * row count follows additions and removals. Column 2 (Value) is coloured by the variable's
 * validity. Edits go to the variable, which then tells its listeners.
 */
public class ShapeVariableTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = {"Name", "Expression", "Value", "Description", "Default"};

	private ArrayList<ShapeVariable> variables = new ArrayList<ShapeVariable>();

	public ShapeVariableTableModel() {
	}

	public void setVarialbes(ArrayList<ShapeVariable> variables) {
		this.variables = variables;
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return variables.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (row >= variables.size())
			return null;
		ShapeVariable v = variables.get(row);
		switch (column) {
		case 0:
			return v.getName();
		case 1:
			return v.getExpression();
		case 2:
			return v.getValue();
		case 3:
			return v.getDescription();
		default:
			return v.getDefaultExpression();
		}
	}

	/**
	 * The value is computed, and a separator only has its name.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == 2)
			return false;
		return column == 0 || !(variables.get(row) instanceof DividerVariable);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (row >= variables.size() || value == null)
			return;
		ShapeVariable v = variables.get(row);
		String s = value.toString();
		try {
			switch (column) {
			case 0:
				// The variable's own name is not a clash.
				if (s.equals(v.getName()))
					return;
				v.setName(s);
				break;
			case 1:
				v.setExpression(s);
				break;
			case 3:
				v.setDescription(s);
				break;
			case 4:
				v.setDefaultExpression(s);
				break;
			default:
				return;
			}
			v.update();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		// Later variables may depend on this one, so every value is shown again.
		if (getRowCount() > 0)
			fireTableRowsUpdated(0, getRowCount() - 1);
	}
}
