/*
 * Handles the mouse on the optimizer parameter table. A left click in the colour column opens a
 * colour chooser; the chosen colour goes into the table model as a new ColorJButton and then into
 * the row's parameter. A popup trigger selects the row under the pointer unless already selected,
 * then offers items that call the table's shift and copy methods on the selection.
 */
package syratra.components;

import iras.components.ColorJButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Mouse of the optimizer parameter table: a click on a Color cell picks the parameter's colour;
 * the popup menu shifts the selected rows and creates or removes copies of a parameter.
 */
public class ParameterTableMouseListener extends MouseAdapter {

	/** Column of the colour buttons, as in OptimizerParameterTable.updateRow */
	private static final int COLOR_COLUMN = 7;

	private OptimizerParameterTable table;

	public ParameterTableMouseListener(OptimizerParameterTable table) {
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		// The view column is converted to the model column, so the test still finds the colour
		// column when columns are dragged into another order; a row of -1 means the click fell
		// below the last row.
		if (row < 0 || table.convertColumnIndexToModel(column) != COLOR_COLUMN)
			return;

		Color color = JColorChooser.showDialog(table, "Parameter Color", table.getColor(row));
		// The chooser returns null on cancel, which leaves the colour as it was.
		if (color == null)
			return;
		table.getModel().setValueAt(new ColorJButton(color), row, COLOR_COLUMN);
		// The model is set first; updateParameter then carries the row into its parameter.
		table.updateParameter(row);
		table.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Checked on both press and release, since platforms differ in which of the two is the
		// popup trigger.
		popup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		int row = table.rowAtPoint(e.getPoint());
		// On an unselected row the selection becomes that row alone; on a selected row a multi-row
		// selection is kept.
		if (row >= 0 && !table.isRowSelected(row))
			table.setRowSelectionInterval(row, row);

		JPopupMenu menu = new JPopupMenu();
		menu.add(item("Shift Up", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				table.shift(-1);
			}
		}));
		menu.add(item("Shift Down", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				table.shift(1);
			}
		}));
		menu.addSeparator();
		menu.add(item("Create Copy", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				table.createCopy();
			}
		}));
		menu.add(item("Remove Copy", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				table.removeCopy();
			}
		}));
		menu.show(table, e.getX(), e.getY());
	}

	private JMenuItem item(String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		return item;
	}
}
