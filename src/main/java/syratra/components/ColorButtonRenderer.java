package syratra.components;

import iras.components.ColorJButton;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a colour cell as its ColorJButton; every other value is drawn by the renderer this one
 * replaced.
 */
public class ColorButtonRenderer implements TableCellRenderer {

	private TableCellRenderer defaultRenderer;

	public ColorButtonRenderer(TableCellRenderer defaultRenderer) {
		this.defaultRenderer = defaultRenderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (value instanceof ColorJButton) {
			ColorJButton button = (ColorJButton) value;
			button.setBackground(button.getColor());
			button.setOpaque(true);
			return button;
		}
		return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
