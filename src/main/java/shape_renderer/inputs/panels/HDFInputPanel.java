/*
 * Edits where an HDF input reads from, its mirror axis and how many files stay open, with the
 * common input settings shown below. updatePanel copies the input into the controls with the
 * update flag set, so listeners fired by those changes do not write back. Any control event then
 * copies all three values into the input.
 */
package shape_renderer.inputs.panels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape_renderer.inputs.HDFInput;

/**
 * Settings of the HDF directory input: the directory, the mirror axis and how many files the HDF
 * kernel keeps open, plus the common input settings.
 */
public class HDFInputPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final HDFInput input;
	private boolean update = false;

	public HDFInputPanel(HDFInput input) {
		this.input = input;
		initComponents();
		updatePanel();
	}

	public void updatePanel() {
		update = true;
		try {
			dirField.setText(input.getDir());
			mirrorComboBox.setSelectedItem(input.getMirror());
			cachedSpinner.setValue(input.getCachedFiles());
		} finally {
			// Cleared in finally so an exception does not leave the panel ignoring edits.
			update = false;
		}
	}

	public void updateInput() {
		if (update) return;
		// The directory is trimmed so surrounding spaces from the field do not reach the input.
		input.setDir(dirField.getText().trim());
		// The combo box holds only the strings from HDFInput.getMirrorTypes, so the cast holds.
		input.setMirror((String) mirrorComboBox.getSelectedItem());
		// The spinner has minimum 1 and precision 0, so this is a whole count of at least one; the
		// cast drops any fraction.
		input.setCachedFiles((int) cachedSpinner.getValue());
	}

	public void actionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void add(JPanel panel, Component c, int x, int y, double weightx) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		panel.add(c, gridBagConstraints);
	}

	private void initComponents() {
		dirField = new JTextField();
		dirField.setToolTipText("Directory of the HDF files");
		dirField.setPreferredSize(new Dimension(150, 20));
		dirField.addActionListener(this);
		// Leaving the field commits the directory as well as pressing Enter.
		dirField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				updateInput();
			}
		});
		browseButton = new BrowseJButton();
		// The browse button is set to pick directories rather than files.
		browseButton.setDirectories(true);
		browseButton.setTextField(dirField);
		browseButton.setPreferredSize(new Dimension(20, 20));
		// Mirror choices come from HDFInput, and updatePanel's setSelectedItem selects the input's
		// value only when it is one of them.
		mirrorComboBox = new JComboBox<String>(HDFInput.getMirrorTypes().toArray(new String[0]));
		mirrorComboBox.setToolTipText("Adds a copy mirrored about this axis");
		mirrorComboBox.addActionListener(this);
		cachedSpinner = new IrasJSpinner();
		cachedSpinner.setToolTipText("Files the HDF kernel keeps open");
		cachedSpinner.setMin(1);
		cachedSpinner.setPrecision(0);
		cachedSpinner.addActionListener(this);

		JPanel main = new JPanel(new GridBagLayout());
		add(main, new JLabel("Directory:"), 0, 0, 0);
		add(main, dirField, 1, 0, 1);
		add(main, browseButton, 2, 0, 0);
		add(main, new JLabel("Mirror:"), 0, 1, 0);
		add(main, mirrorComboBox, 1, 1, 1);
		add(main, new JLabel("Cached files:"), 0, 2, 0);
		add(main, cachedSpinner, 1, 2, 1);

		setLayout(new BorderLayout());
		add(main, BorderLayout.NORTH);
		add(new DefaultInputPanel(input), BorderLayout.CENTER);
	}

	private JTextField dirField;
	private BrowseJButton browseButton;
	private JComboBox<String> mirrorComboBox;
	private IrasJSpinner cachedSpinner;
}
