/*
 * Lets the user pick one modifier from a list and returns a fresh copy of it. setList fills the
 * list and preselects the first entry, and setVisible(true) clears any earlier result. OK, Enter
 * (the default button) or a double click run ok(), which copies the selected prototype into chosen
 * and hides the dialog. Cancel and the close box leave chosen null, so callers show the dialog and
 * read getModifier() once it is hidden.
 */
package shape3d.dialogs;

import iras.error.ErrorHandler;
import iras.modifiers.Modifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import telnoro.ShapeDialog;

/**
 * Offers a list of modifier prototypes by name. The dialog and its list are reused, so on OK (or a
 * double click) getModifier() hands out a new copy of the chosen prototype; it is null when the
 * dialog was cancelled.
 */
public class ModifierDialog extends ShapeDialog {

	private static final long serialVersionUID = 1L;

	private Modifier chosen = null;
	private JList<Modifier> modifierList = new JList<Modifier>();

	public ModifierDialog(JComponent parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/** The prototypes offered */
	public void setList(ArrayList<Modifier> list) {
		// The list shows an array built from the passed list, so later changes to that list are
		// not seen until setList is called again.
		modifierList.setListData(list.toArray(new Modifier[0]));
		// On an empty list nothing is selected, and ok() then does nothing.
		if (!list.isEmpty())
			modifierList.setSelectedIndex(0);
	}

	/** A new modifier of the chosen type, or null when cancelled */
	public Modifier getModifier() {
		return chosen;
	}

	@Override
	public void setVisible(boolean visible) {
		// Clearing on show means a result from an earlier showing is never returned after a
		// cancel.
		if (visible)
			chosen = null;
		super.setVisible(visible);
	}

	private void ok() {
		Modifier m = modifierList.getSelectedValue();
		// With no selection, OK leaves the dialog open and chosen unchanged.
		if (m == null)
			return;
		try {
			chosen = m.copy();
		} catch (Exception e) {
			ErrorHandler.display(e);
			chosen = null;
		}
		setVisible(false);
	}

	private void initComponents() {
		// Hiding rather than disposing keeps the components for the next showing; the close box
		// leaves chosen null.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setTitle("Add Modifier");

		modifierList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		modifierList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Only a double click confirms; a single click just changes the selection.
				if (evt.getClickCount() == 2)
					ok();
			}
		});
		JScrollPane scrollPane = new JScrollPane(modifierList);
		scrollPane.setPreferredSize(new Dimension(220, 300));
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10), scrollPane.getBorder()));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ok();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chosen = null;
				setVisible(false);
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		// Enter confirms just as the OK button does.
		getRootPane().setDefaultButton(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
}
