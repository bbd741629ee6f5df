/*
 * Edits the project's image export settings and then writes out every listed image. The
 * constructor copies the settings into the fields. Save writes the fields back, checks the
 * directory, hides the dialog and hands a Task the filenames and modifiers. The task loads each
 * file with load, saves it under getOutputName with the modifiers applied, and disposes it. A file
 * that fails is logged and the remaining files are still saved. Cancel only hides the dialog.
 */
package seltedor.dialogs;

import iras.components.BrowseJButton;
import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.old.ImageOp;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.project.Project;
import telnoro.project.parameters.ImagingParameters;

/**
 * Saves every listed image, with the project's imaging modifiers applied, as an ordinary image
 * file: directory/prefix + name + postfix + type, where name is the file's name without its
 * extension. The settings are kept in the project's ImagingParameters.
 */
public class SaveImagesDialog extends javax.swing.JDialog {

	/**
	 * Each entry is stored as the parameters' ext and appended to the name as it stands, so each
	 * one includes its leading dot.
	 */
	private static final String[] TYPES = {".png", ".jpg", ".bmp", ".gif"};

	private ArrayList<String> filenames;

	public SaveImagesDialog(JComponent parent, boolean modal, ArrayList<String> filenames) {
		// The dialog has no owner frame; parent is used only to place it on screen.
		super((Frame) null, modal);
		this.filenames = filenames;
		initComponents();
		updatePanel();
		setLocationRelativeTo(parent);
	}

	private void updatePanel() {
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		dirField.setText(param.getDir());
		prefixField.setText(param.getPrefix());
		postfixField.setText(param.getPostfix());
		// The combo box is not editable, so a stored ext that is not in TYPES leaves the current
		// selection unchanged.
		typeComboBox.setSelectedItem(param.getExt());
	}

	private void updateParameters() {
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		param.setDir(dirField.getText());
		param.setPrefix(prefixField.getText());
		param.setPostfix(postfixField.getText());
		param.setExt((String) typeComboBox.getSelectedItem());
	}

	/**
	 * The name an image is saved under.
	 */
	private String getOutputName(String filename) {
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		String name = new File(filename).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with its only dot whole. Example: "scan.01.raw" becomes
		// "scan.01"; with prefix "out_", postfix "_m" and ext ".png" in directory "images", the
		// result is images/out_scan.01_m.png on a system that uses / as separator.
		if (dot > 0)
			name = name.substring(0, dot);
		return new File(param.getDir(), param.getPrefix() + name + param.getPostfix() + param.getExt()).getPath();
	}

	/**
	 * Loads an image the way the imaging preview does: .araw and .raw in the framework's own
	 * format, anything else as an ordinary image file.
	 */
	private PrecisionImage load(String filename) throws Exception {
		// The suffix checks are case sensitive, so a file named "A.RAW" goes through
		// ImageOp.loadImage.
		if (filename.endsWith(".araw")) {
			PrecisionImage image = new TransparentImage();
			image.read(filename);
			return image;
		} else if (filename.endsWith(".raw")) {
			PrecisionImage image = new PrecisionImage();
			image.read(filename);
			return image;
		}
		return new PrecisionImage(ImageOp.loadImage(filename));
	}

	private void save() {
		// The fields are written back first so that the directory check and the task use what is
		// on screen. The settings stay stored even when the check below fails.
		updateParameters();
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		// An empty or non-directory path shows an error and keeps the dialog open for correction.
		if (param.getDir().isEmpty() || !new File(param.getDir()).isDirectory()) {
			ErrorHandler.display("Choose an existing directory");
			return;
		}
		setVisible(false);

		// The list is copied, and the modifiers are taken now, so that later edits to the caller's
		// list do not change which files the task saves.
		final ArrayList<String> list = new ArrayList<String>(filenames);
		final ImageModifierList modifiers = param.getModifiers();
		class SaveTask extends Task {
			public void task() {
				setName("Saving images");
				setSteps(list.size());
				// One step per file; the loop stops as soon as advance returns false.
				for (int i = 0; i < list.size() && advance(1); i++) {
					String filename = list.get(i);
					try {
						PrecisionImage image = load(filename);
						image.save(getOutputName(filename), modifiers);
						image.dispose();
					} catch (Exception e) {
						// A file that cannot be read or written is logged, and the loop moves on
						// to the next file.
						ErrorHandler.writeError(e);
					}
				}
			}
		}
		TaskManager.run(new SaveTask());
	}

	private void initComponents() {
		dirField = new JTextField();
		BrowseJButton browseButton = new BrowseJButton();
		prefixField = new JTextField();
		postfixField = new JTextField();
		typeComboBox = new JComboBox(TYPES);
		JButton saveButton = new JButton("Save");
		JButton cancelButton = new JButton("Cancel");

		setTitle("Save Images");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// The browse button picks directories only and puts the chosen path into dirField.
		browseButton.setDirectories(true);
		browseButton.setTextField(dirField);
		JPanel dirPanel = new JPanel(new java.awt.BorderLayout(5, 0));
		dirPanel.add(dirField, java.awt.BorderLayout.CENTER);
		dirPanel.add(browseButton, java.awt.BorderLayout.LINE_END);
		dirField.setToolTipText("Directory the images are written to");
		prefixField.setToolTipText("Text put before each image's name");
		postfixField.setToolTipText("Text put after each image's name");

		addRow(panel, "Directory:", dirPanel, 0);
		addRow(panel, "Prefix:", prefixField, 1);
		addRow(panel, "Postfix:", postfixField, 2);
		addRow(panel, "Type:", typeComboBox, 3);

		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Row 4 lies below the four rows (0 to 3) made by addRow, and the buttons span both the
		// label and field columns.
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(buttonPanel, gridBagConstraints);

		getContentPane().add(panel);
		// Pressing Enter in the dialog runs Save.
		getRootPane().setDefaultButton(saveButton);
		pack();
	}

	private void addRow(JPanel panel, String text, Component component, int row) {
		JLabel label = new JLabel(text);
		label.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		panel.add(label, gridBagConstraints);

		// Every field is widened to 300 while keeping its own preferred height. With fill and
		// weightx it then grows with the dialog.
		component.setPreferredSize(new Dimension(300, component.getPreferredSize().height));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panel.add(component, gridBagConstraints);
	}

	private JTextField dirField;
	private JTextField prefixField;
	private JTextField postfixField;
	private JComboBox typeComboBox;
}
