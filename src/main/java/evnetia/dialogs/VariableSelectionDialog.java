/*
 * Lets the user pick one of the current project's math variables in a list, either modally or
 * modelessly. OK or a double click stores the selected value and hides the dialog, Cancel clears
 * the stored value; the caller then reads getSelection(). The list is filled once, from an array
 * taken when the dialog is built, so variables added later do not show.
 */
package evnetia.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import telnoro.project.Project;

/**
 * Lets the user pick one of the project's math variables. getSelection() is null when the dialog
 * was cancelled or nothing was picked.
 */
public class VariableSelectionDialog extends JDialog {

	/**
	 * ok() can still leave this null when no row is selected.
	 */
	private Object selection = null;

	public VariableSelectionDialog(Component owner, boolean modal) {
		// The window that holds the owner component becomes the parent; a null owner gives a
		// dialog with no parent.
		super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), "Select Variable",
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		initComponents();
		setLocationRelativeTo(owner);
	}

	public Object getSelection() {
		return selection;
	}

	private void ok() {
		selection = variableList.getSelectedValue();
		// Hides instead of disposing, so after a modal setVisible(true) returns the caller can
		// still read the selection.
		setVisible(false);
	}

	private void initComponents() {
		// toArray copies the list at this moment; the JList keeps that array, not the project's
		// list.
		variableList = new JList(Project.instance().getParameters().mathParam.variables.toArray());
		variableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		variableList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click selects the row first, so ok() picks up the clicked variable.
				if (e.getClickCount() == 2)
					ok();
			}
		});
		JScrollPane scrollPane = new JScrollPane(variableList);
		scrollPane.setPreferredSize(new Dimension(250, 250));

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ok();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selection = null;
				setVisible(false);
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		// Enter in the dialog presses OK.
		getRootPane().setDefaultButton(okButton);
		// Closing with the window's close box leaves the selection unchanged.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	private JList variableList;
}
