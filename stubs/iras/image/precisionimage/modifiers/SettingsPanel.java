// Part of the working replacement of the framework's image modifiers (the framework is not available here):
// the small editor the modifiers give the image properties dialog.
package iras.image.precisionimage.modifiers;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.function.DoubleConsumer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Rows of label and editor.
 */
class SettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private int row = 0;

	SettingsPanel() {
		super(new GridBagLayout());
	}

	void addRow(String label, JComponent c) {
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;
		g.gridy = row;
		g.anchor = GridBagConstraints.WEST;
		g.insets = new Insets(2, 4, 2, 4);
		add(new JLabel(label), g);
		g.gridx = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weightx = 1;
		add(c, g);
		row++;
	}

	/**
	 * A spinner row that hands every new value to the setter.
	 */
	void addSpinner(String label, double value, double min, double max, double step, DoubleConsumer setter) {
		JSpinner s = new JSpinner(new SpinnerNumberModel(value, min, max, step));
		s.addChangeListener(e -> setter.accept(((Number) s.getValue()).doubleValue()));
		addRow(label, s);
	}
}
