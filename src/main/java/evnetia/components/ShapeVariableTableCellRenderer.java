/*
 * Colours worksheet cells by variable kind and validity. Selected rows, tables that aren't a
 * WorkSheetTable, and rows whose variable is null keep the default look. Dividers, graphs,
 * dependant and energy variables colour the whole row, checked in that order, so the first
 * matching type decides. Any other variable gets green or red in column 2 by validity and white
 * elsewhere.
 */
package evnetia.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import evnetia.expressions.DependantVariable;
import evnetia.expressions.DividerVariable;
import evnetia.expressions.EnergyVariable;
import evnetia.expressions.GraphVariable;
import evnetia.expressions.ShapeVariable;

public class ShapeVariableTableCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if(!(table instanceof WorkSheetTable)) {
			return this;
		}
		
		WorkSheetTable sTable = (WorkSheetTable) table;
		ShapeVariable v = sTable.getVariables().get(row);
		if( v == null ) {
			return this;
		}
		
		// DefaultTableCellRenderer returns itself, so this label is the component that gets
		// returned.
		JLabel label = (JLabel)super.getTableCellRendererComponent(sTable,
				value, isSelected, hasFocus, row, column);

		if (isSelected) {
			return this;
		} else {
			if (v instanceof DividerVariable) {
				label.setBackground(Color.blue);
				label.setForeground(Color.white);
				return this;
			} else {
				if (v instanceof GraphVariable) {
					label.setBackground(Color.lightGray);
					label.setForeground(Color.black);
					return this;
				} else {
					if (v instanceof DependantVariable) {
						label.setBackground(Color.ORANGE);
						label.setForeground(Color.black);
						return this;
					} else {
						if (v instanceof EnergyVariable) {
							label.setBackground(Color.magenta);
							label.setForeground(Color.black);
							return this;
						}
					}

				}
			}
		}

		switch (column) {
		case 2:
			if (!v.isValid()) {
				label.setBackground(Color.RED);
			} else {
				label.setBackground(Color.green);
			}

			label.setForeground(Color.black);
			break;
		default:
			label.setBackground(Color.white);
			label.setForeground(Color.black);
			break;
		}

		// Makes the chosen background colour paint.
		setOpaque(true);
		return this;
	}
}
