// Working replacement of the framework class iras.components.IrasJTable (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;


import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Table with helpers over its DefaultTableModel: columns and rows are added and read as arrays.
 */
public class IrasJTable extends JTable
{
	private static final long serialVersionUID = 1L;

	public IrasJTable()
	{
		super(new DefaultTableModel());
	}

	private DefaultTableModel tableModel()
	{
		TableModel m = getModel();
		if (m instanceof DefaultTableModel) return (DefaultTableModel)m;
		throw new IllegalStateException("The table model is not a DefaultTableModel");
	}

	/** Removes every column (and so every value) */
	public void clearColumns()
	{
		DefaultTableModel m = tableModel();
		m.setRowCount(0);
		m.setColumnCount(0);
	}

	public void addColumn(String name)
	{
		tableModel().addColumn(name);
	}

	/** Removes every row */
	public void reset()
	{
		tableModel().setRowCount(0);
	}

	public void addRow(Object[] values)
	{
		tableModel().addRow(values);
	}

	/** The values of a row (empty if there is no such row) */
	public Object[] getData(int row)
	{
		TableModel m = getModel();
		if (row < 0 || row >= m.getRowCount()) return new Object[0];
		Object[] data = new Object[m.getColumnCount()];
		for (int i = 0; i < data.length; i++) data[i] = m.getValueAt(row, i);
		return data;
	}

	/** Selects the given rows (indices out of range, such as -1, are ignored) */
	public void setSelectedRows(int[] rows)
	{
		ListSelectionModel s = getSelectionModel();
		s.clearSelection();
		for (int r : rows)
			if (r >= 0 && r < getRowCount()) s.addSelectionInterval(r, r);
	}

}
