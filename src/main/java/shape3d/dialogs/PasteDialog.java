/*
 * Asks whether pasted objects share the copied instance or become copies, with copy preselected.
 * Both buttons store the answer in ok and dispose the dialog, and the close box disposes it with
 * ok left false. After showing it, callers check okPressed() first and only then read
 * useInstance().
 */
package shape3d.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import telnoro.ShapeDialog;

/**
 * Asks how copied objects are pasted: as the same instance (shared, edits show in both places) or
 * as an independent copy. okPressed() tells whether the user confirmed.
 */
public class PasteDialog extends ShapeDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays false unless OK was pressed, so the close box counts as a cancel.
	 */
	private boolean ok = false;
	private JRadioButton instanceButton = new JRadioButton("Paste as instance (shared)");
	private JRadioButton copyButton = new JRadioButton("Paste as copy", true);

	public PasteDialog(JComponent parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	public boolean okPressed() {
		return ok;
	}

	public boolean useInstance() {
		return instanceButton.isSelected();
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Paste");
		setResizable(false);

		// The group makes the two choices exclusive, so useInstance() returning false means paste
		// as copy.
		ButtonGroup group = new ButtonGroup();
		group.add(instanceButton);
		group.add(copyButton);
		JPanel choicePanel = new JPanel(new GridLayout(2, 1));
		choicePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		choicePanel.add(copyButton);
		choicePanel.add(instanceButton);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ok = true;
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ok = false;
				dispose();
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		// Enter confirms just as the OK button does.
		getRootPane().setDefaultButton(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(choicePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		// Null centres the dialog on the screen rather than on the parent.
		setLocationRelativeTo(null);
	}
}
