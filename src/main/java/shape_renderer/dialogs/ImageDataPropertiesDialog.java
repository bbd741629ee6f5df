/*
 * Lets the user edit one ImageData from a dialog, with each control writing to it as soon as it is
 * used. The constructor copies the filename, the transparency and the visible flag into the
 * controls. actionPerformed then routes each button, the filename field and the check box to the
 * matching ImageData call. stateChanged writes the slider value as a transparency between 0 and 1.
 * Changes to transparency and visibility are followed by fireChangedEvent, and editing the image
 * is followed by update().
 */
package shape_renderer.dialogs;

import iras.chart.data.ImageData;
import iras.components.BrowseJButton;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits an image data of a chart (the observed image): the file it shows, its transparency,
 * whether it is shown, and its modifiers.
 */
public class ImageDataPropertiesDialog extends JDialog implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	private final ImageData data;
	private JTextField filenameField;
	private JButton loadButton;
	private JButton clearButton;
	private JButton editButton;
	private JButton closeButton;
	private JSlider transparencySlider;
	private JCheckBox visibleCheckBox;

	public ImageDataPropertiesDialog(Component owner, boolean modal, ImageData data) {
		// A null owner gives the dialog no parent window; modal makes it application modal,
		// blocking input to the other windows.
		super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), "Observed image",
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.data = data;
		initComponents();
		filenameField.setText(data.getFilename() == null ? "" : data.getFilename());
		// Transparency 0 to 1 is shown as whole percent, so 0.257 becomes 26. The slider starts at
		// 50, so any value that rounds to something else fires stateChanged here, which writes
		// back 0.26 and fires a changed event.
		transparencySlider.setValue((int) Math.round(data.getTransparency() * 100));
		visibleCheckBox.setSelected(data.getParameters().isVisible());
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// Pressing Enter in the field loads the file just like the Load button; surrounding spaces
		// are trimmed.
		if (source == loadButton || source == filenameField) {
			data.setFilename(filenameField.getText().trim());
		} else if (source == clearButton) {
			filenameField.setText("");
			data.setFilename(null);
		} else if (source == visibleCheckBox) {
			data.getParameters().setVisible(visibleCheckBox.isSelected());
			data.fireChangedEvent();
		} else if (source == editButton) {
			// With no image loaded there is nothing to edit.
			if (data.getImage() == null) return;
			new ImagePropertiesDialog((JComponent) getContentPane(), true, data.getImage(), data.getModifiers()).setVisible(true);
			// update() follows setVisible, so when the properties dialog is modal it runs once
			// that dialog is closed.
			data.update();
		} else if (source == closeButton) {
			dispose();
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Called for each slider change, including every step of a drag, so listeners get one
		// event per step.
		data.setTransparency(transparencySlider.getValue() / 100.0);
		data.fireChangedEvent();
	}

	private void add(JPanel p, Component c, int x, int y, int w) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = w;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// Only column 1 grows, so the filename field and the slider take the extra width.
		gridBagConstraints.weightx = (x == 1) ? 1.0 : 0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		p.add(c, gridBagConstraints);
	}

	private void initComponents() {
		filenameField = new JTextField();
		filenameField.setPreferredSize(new Dimension(220, 20));
		filenameField.addActionListener(this);
		BrowseJButton browse = new BrowseJButton();
		browse.setTextField(filenameField);
		browse.setPreferredSize(new Dimension(20, 20));
		loadButton = new JButton("Load");
		loadButton.addActionListener(this);
		clearButton = new JButton("Remove");
		clearButton.addActionListener(this);
		transparencySlider = new JSlider(0, 100);
		transparencySlider.setToolTipText("Transparency (%)");
		transparencySlider.addChangeListener(this);
		visibleCheckBox = new JCheckBox("Show");
		visibleCheckBox.addActionListener(this);
		editButton = new JButton("Edit image...");
		editButton.addActionListener(this);
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);

		JPanel p = new JPanel(new GridBagLayout());
		add(p, new JLabel("File:"), 0, 0, 1);
		add(p, filenameField, 1, 0, 1);
		add(p, browse, 2, 0, 1);
		JPanel fileButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		fileButtons.add(loadButton);
		fileButtons.add(clearButton);
		add(p, fileButtons, 1, 1, 2);
		add(p, new JLabel("Transparency:"), 0, 2, 1);
		add(p, transparencySlider, 1, 2, 2);
		add(p, visibleCheckBox, 1, 3, 2);
		add(p, editButton, 1, 4, 1);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}
}
