// Working replacement of the framework class iras.dialogs.UndoDialog (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.dialogs;

import iras.commands.Command;
import iras.commands.UndoStack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the commands of an undo stack (newest first; undone ones marked) and undoes or redoes
 * them one at a time.
 */
public class UndoDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final UndoStack stack;
	private final DefaultListModel<String> model = new DefaultListModel<String>();
	private final JButton undo = new JButton("Undo");
	private final JButton redo = new JButton("Redo");

	public UndoDialog(Frame owner, boolean modal, UndoStack stack)
	{
		super(owner, "Undo", modal);
		this.stack = stack;
		JList<String> list = new JList<String>(model);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(300, 250));
		undo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (UndoDialog.this.stack != null) UndoDialog.this.stack.undo();
				refresh();
			}
		});
		redo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (UndoDialog.this.stack != null) UndoDialog.this.stack.redo();
				refresh();
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { dispose(); }
		});
		JPanel buttons = new JPanel();
		buttons.add(undo);
		buttons.add(redo);
		buttons.add(close);
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		p.add(scroll, BorderLayout.CENTER);
		p.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(p);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		refresh();
		pack();
		setLocationRelativeTo(owner);
	}

	private void refresh()
	{
		model.clear();
		if (stack == null)
		{
			undo.setEnabled(false);
			redo.setEnabled(false);
			return;
		}
		ArrayList<Command> undone = stack.getUndoneCommands();
		for (Command c : undone) model.addElement("(undone) " + c.getDescription());
		ArrayList<Command> done = stack.getCommands();
		for (int i = done.size() - 1; i >= 0; i--) model.addElement(done.get(i).getDescription());
		undo.setEnabled(stack.canUndo());
		redo.setEnabled(stack.canRedo());
	}
}
