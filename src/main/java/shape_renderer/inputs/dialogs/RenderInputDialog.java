/*
 * Wraps a render input's own options panel in a dialog, inside a scroll pane with a single Close
 * button, and places it over the window that contains the given parent component.
 */
package shape_renderer.inputs.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import shape_renderer.inputs.RenderInput;

/**
 * Shows the options panel of a render input.
 */
public class RenderInputDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public RenderInputDialog(Component parent, boolean modal, RenderInput input) {
		// With no parent component the dialog has no owner. The title is built from the input's
		// name, and modal mode blocks the whole application rather than one window.
		super(parent == null ? null : SwingUtilities.getWindowAncestor(parent), input.getName() + " input options",
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(input.getPanel()), BorderLayout.CENTER);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes rather than hides, matching the close operation, so the dialog is
				// discarded either way.
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}
}
