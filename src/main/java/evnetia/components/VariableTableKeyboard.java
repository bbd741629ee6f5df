package evnetia.components;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of a worksheet table: Insert adds a variable, Delete removes the selected ones, Ctrl+Up and
 * Ctrl+Down shift them.
 */
public class VariableTableKeyboard extends KeyAdapter {

	public VariableTableKeyboard() {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (!(e.getSource() instanceof WorkSheetTable))
			return;
		WorkSheetTable table = (WorkSheetTable) e.getSource();
		// Keys typed into a cell editor belong to the editor.
		if (table.isEditing())
			return;

		switch (e.getKeyCode()) {
		case KeyEvent.VK_INSERT:
			table.add();
			break;
		case KeyEvent.VK_DELETE:
			table.remove(table.getSelectedVariables());
			break;
		case KeyEvent.VK_UP:
			if (!e.isControlDown())
				return;
			table.shift(-1);
			break;
		case KeyEvent.VK_DOWN:
			if (!e.isControlDown())
				return;
			table.shift(1);
			break;
		default:
			return;
		}
		e.consume();
		table.repaint();
	}
}
