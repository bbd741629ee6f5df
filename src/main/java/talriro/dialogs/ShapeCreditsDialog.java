/*
 * Builds a fixed credits text once, as a static constant, and shows it in a scrolled, read-only
 * text area with a Close button. The dialog is packed and then centred over its parent.
 */
package talriro.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import telnoro.project.Project;

/**
 * Shows the program's version and the libraries it is built on.
 */
public class ShapeCreditsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The text is concatenated when the class initialises, so it takes Project.version as it is at
	 * that moment.
	 */
	private static final String CREDITS =
		"Shape " + Project.version + "\n" +
		"3D modelling and rendering of astrophysical objects\n\n" +
		"Built on:\n" +
		"  Java 3D 1.5.2 (3D view, loaders and picking)\n" +
		"  JTattoo (look and feel)\n" +
		"  SwingX and swing-layout (desktop panels and layouts)\n" +
		"  exp4j (expression evaluation)\n" +
		"  nom-tam-fits (FITS images)\n" +
		"  jHDF (HDF5 input)\n";

	public ShapeCreditsDialog(Frame parent, boolean modal) {
		super(parent, "Credits", modal);
		initComponents();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		// The 12 rows by 45 columns set the preferred size that pack uses, and word wrapping keeps
		// long lines within that width.
		JTextArea text = new JTextArea(CREDITS, 12, 45);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		// The close box disposes the dialog, just as the Close button does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
}
