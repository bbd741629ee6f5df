/*
 * Edits a texture modifier: the image file, manual and timed reloading, the image size, the
 * combine operation, the particle variable name, radial mapping and a function. loadPanel copies
 * every setting from the modifier into the controls. saveModifier dispatches on the control that
 * fired and writes only that setting. The interval spinner and the auto-reload box are handled
 * together because both drive the reload timer.
 */
package shape3d.components.modiferpanels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape3d.modifiers.particlemodifiers.TextureModifier;

/**
 * Panel of the texture modifier: the image mapped on the local XZ plane (file, reload, automatic
 * reload interval), its size, the function applied to the grey level, how the result is combined
 * with the particle variable, the variable, and radial (spherical) mapping.
 */
public class TexturePanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;

	private JTextField filenameField;
	private BrowseJButton browseButton;
	private JButton reloadButton;
	private IrasJSpinner widthSpinner;
	private IrasJSpinner heightSpinner;
	private IrasJSpinner intervalSpinner;
	private JCheckBox timerCheckBox;
	private JComboBox<String> opComboBox;
	private JTextField varField;
	private JCheckBox radialCheckBox;
	private HybridFunctionPanel functionPanel;

	public TexturePanel(TextureModifier m) {
		super(m);
		filenameField = new JTextField();
		filenameField.setToolTipText("Texture image (press Enter to load)");
		browseButton = new BrowseJButton();
		browseButton.setTextField(filenameField);
		JPanel filePanel = new JPanel(new BorderLayout());
		filePanel.setOpaque(false);
		filePanel.add(filenameField, BorderLayout.CENTER);
		filePanel.add(browseButton, BorderLayout.EAST);
		reloadButton = new JButton("Reload");
		reloadButton.setToolTipText("Reload the image from its file");
		widthSpinner = new IrasJSpinner();
		heightSpinner = new IrasJSpinner();
		intervalSpinner = new IrasJSpinner();
		// The reload interval cannot go below 1, and saveModifier casts it to int.
		intervalSpinner.setMin(1);
		timerCheckBox = new JCheckBox();
		timerCheckBox.setOpaque(false);
		timerCheckBox.setToolTipText("Reload the image every interval");
		// The item strings are passed to setOpType as they stand; when loading, an operation name
		// not in this list leaves the selection unchanged.
		opComboBox = new JComboBox<String>(new String[] { "Replace", "Add", "Scale" });
		varField = new JTextField();
		varField.setToolTipText("Particle variable changed, e.g. n");
		radialCheckBox = new JCheckBox();
		radialCheckBox.setOpaque(false);
		functionPanel = new HybridFunctionPanel("Function of grey level");

		addRow(1, "Image:", filePanel);
		addRow(2, "", reloadButton);
		addRow(3, "Width:", widthSpinner);
		addRow(4, "Height:", heightSpinner);
		addRow(5, "Interval (ms):", intervalSpinner);
		addRow(6, "Auto reload:", timerCheckBox);
		addRow(7, "Operation:", opComboBox);
		addRow(8, "Variable:", varField);
		addRow(9, "Radial:", radialCheckBox);
		addWide(10, functionPanel);
		// saveModifier has no branch for functionPanel, so an event from it changes nothing in
		// that method.
		listen(filenameField, reloadButton, widthSpinner, heightSpinner, intervalSpinner, timerCheckBox,
				opComboBox, varField, radialCheckBox, functionPanel);
		updatePanel();
	}

	protected void loadPanel() {
		TextureModifier m = (TextureModifier) modifier;
		filenameField.setText(m.getFilename());
		widthSpinner.setValue(m.getWidth());
		heightSpinner.setValue(m.getHeight());
		intervalSpinner.setValue(m.gettInterval());
		opComboBox.setSelectedItem(m.getOpType());
		varField.setText(m.getVarType());
		radialCheckBox.setSelected(m.isRadial());
		functionPanel.setFunction(m.getFunction());
	}

	protected void saveModifier(Object c) {
		TextureModifier m = (TextureModifier) modifier;
		// A new file name is stored and loaded at once through refresh; the Reload button runs
		// only refresh and keeps the current name.
		if (c == filenameField) {
			m.setFilename(filenameField.getText());
			m.refresh();
		} else if (c == reloadButton)
			m.refresh();
		else if (c == widthSpinner)
			m.setWidth(widthSpinner.getValue());
		else if (c == heightSpinner)
			m.setHeight(heightSpinner.getValue());
		else if (c == intervalSpinner || c == timerCheckBox) {
			// Both controls store the interval first, so it is already set when startTimer is
			// called.
			m.settInterval((int) intervalSpinner.getValue());
			// With the box ticked, either control starts the timer. An interval edit with the box
			// clear leaves the timer alone, and only unticking the box stops it.
			if (timerCheckBox.isSelected())
				m.startTimer();
			else if (c == timerCheckBox)
				m.stopTimer();
		} else if (c == opComboBox)
			m.setOpType((String) opComboBox.getSelectedItem());
		else if (c == varField)
			m.setVarType(varField.getText().trim());
		else if (c == radialCheckBox)
			m.setRadial(radialCheckBox.isSelected());
	}
}
