/*
 * Lets the user edit the ShapeParameters singleton: auto-save and its delay, multithreading, 3D
 * frame rate and thread count, and two start directories. The constructor builds the widgets and
 * then calls updatePanel, which copies the current values into them, so the widgets must exist
 * first. OK calls apply, which writes every value back before calling update and then save, and
 * then closes the dialog. Cancel and the window's close box only dispose it and leave the
 * parameters unchanged.
 */
package talriro.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import talriro.ShapeParameters;

/**
 * Edits the program's configuration (ShapeParameters): auto-save, threads, Java 3D settings and
 * the start directories. OK applies the values, tells the listeners (the auto-save timer follows)
 * and saves the configuration file.
 */
public class ShapeConfigDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the editors for the form rows; updatePanel fills them and apply reads them back.
	 */
	private JCheckBox autoSaveCheckBox;
	private JSpinner autoDelaySpinner;
	private JCheckBox multithreadCheckBox;
	private JSpinner frameRateSpinner;
	private JSpinner j3dThreadsSpinner;
	private JTextField homeField;
	private JTextField projectsField;

	public ShapeConfigDialog(Frame parent, boolean modal) {
		super(parent, "Configuration", modal);
		initComponents();
		updatePanel();
		setLocationRelativeTo(parent);
	}

	private void updatePanel() {
		ShapeParameters param = ShapeParameters.instance();
		autoSaveCheckBox.setSelected(param.autoSave);
		// autoDelay is stored in milliseconds but shown in minutes; integer division drops the
		// seconds and Math.max raises anything under a minute to 1, e.g. 90000 ms shows as 1.
		autoDelaySpinner.setValue(Math.max(1, param.autoDelay / 60000));
		multithreadCheckBox.setSelected(param.multithread);
		// Values below 1 are raised to 1, the spinners' minimum.
		frameRateSpinner.setValue(Math.max(1, param.getJ3dFrameRate()));
		j3dThreadsSpinner.setValue(Math.max(1, param.getJ3dThreads()));
		// A null directory shows as empty text.
		homeField.setText(param.getHomeDirectory() == null ? "" : param.getHomeDirectory());
		projectsField.setText(param.aDir == null ? "" : param.aDir);
	}

	private void apply() {
		ShapeParameters param = ShapeParameters.instance();
		param.autoSave = autoSaveCheckBox.isSelected();
		// Minutes are converted back to milliseconds, e.g. 5 gives 300000; the spinner's cap of
		// 1440 keeps the product well inside int range.
		param.autoDelay = ((Number) autoDelaySpinner.getValue()).intValue() * 60000;
		param.multithread = multithreadCheckBox.isSelected();
		param.setJ3dFrameRate(((Number) frameRateSpinner.getValue()).intValue());
		param.setJ3dThreads(((Number) j3dThreadsSpinner.getValue()).intValue());
		// The trimmed text is stored as it is, so an emptied field stores an empty string, not
		// null.
		param.setHomeDirectory(homeField.getText().trim());
		param.aDir = projectsField.getText().trim();
		// Every field is set before update and save run, so both see the whole new configuration.
		param.update();
		param.save();
	}

	private void browse(JTextField field) {
		// The chooser opens at the field's current text, and the field changes only when the user
		// approves a directory.
		JFileChooser chooser = new JFileChooser(field.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			field.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	/**
	 * Pairs a text field with a "..." button that browses for a directory and writes it into that
	 * same field.
	 */
	private JPanel directoryPanel(final JTextField field) {
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		panel.add(field, BorderLayout.CENTER);
		JButton button = new JButton("...");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browse(field);
			}
		});
		panel.add(button, BorderLayout.EAST);
		return panel;
	}

	private void initComponents() {
		autoSaveCheckBox = new JCheckBox();
		// These starting values are replaced by updatePanel straight after construction.
		autoDelaySpinner = new JSpinner(new SpinnerNumberModel(5, 1, 1440, 1));
		multithreadCheckBox = new JCheckBox();
		frameRateSpinner = new JSpinner(new SpinnerNumberModel(64, 1, 1000, 1));
		j3dThreadsSpinner = new JSpinner(new SpinnerNumberModel(5, 1, 64, 1));
		homeField = new JTextField(25);
		projectsField = new JTextField(25);

		autoSaveCheckBox.setToolTipText("Saves the project regularly as <project>.autosave.shp");
		multithreadCheckBox.setToolTipText("Uses every processor for rendering and calculations");
		homeField.setToolTipText("Directory the file choosers start in");

		// labels and fields are parallel arrays: entry i of each forms row i, so both must keep
		// the same order and length.
		String[] labels = { "Auto save:", "Auto save every (min):", "Multithreading:", "3D frame rate (1/s):",
				"3D threads:", "Home directory:", "Projects directory:" };
		JComponent[] fields = { autoSaveCheckBox, autoDelaySpinner, multithreadCheckBox, frameRateSpinner,
				j3dThreadsSpinner, directoryPanel(homeField), directoryPanel(projectsField) };

		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < labels.length; i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 5, 10);
			mainPanel.add(new JLabel(labels[i]), gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			// Check boxes keep their natural size, and the other editors stretch across the
			// column.
			gridBagConstraints.fill = fields[i] instanceof JCheckBox ? GridBagConstraints.NONE
					: GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 0, 5, 0);
			mainPanel.add(fields[i], gridBagConstraints);
		}

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// If apply throws, dispose is skipped and the dialog stays open.
				apply();
				dispose();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Closing from the title bar behaves like Cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
}
